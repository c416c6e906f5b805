/*
 * Confirm button handler of the delete dialog. It calls deleteSelected on the activity and then
 * closes the dialog.
 */
package com.sollalin.Download;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

	class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {
		final DeleteConfirmClickListener parent;
		DeleteConfirmListener(DeleteConfirmClickListener p)
		{
			parent=p;
			}
		@Override
		
		public void onClick(SweetAlertDialog sweetAlertDialog) {
				parent.activity.deleteSelected();
				sweetAlertDialog.dismiss();
								}
					}
