/*
 * Cancel button handler for the delete confirmation dialog. It only closes the dialog, so nothing
 * is deleted.
 */
package com.sollalin.Download;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class DeleteCancelListener implements SweetAlertDialog.OnSweetClickListener {
	final DeleteConfirmClickListener parent;
	
	DeleteCancelListener(DeleteConfirmClickListener p)
	{
		parent=p;
		}
	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
 	
								sweetAlertDialog.dismiss();
							}
}
