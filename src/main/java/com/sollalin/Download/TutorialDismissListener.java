/*
 * Cancel button of the tutorial dialog. It dismisses the dialog and clears the static
 * DataDelete.showTutorial flag, so ShowTutorialRunnable skips the dialog afterward.
 */
package com.sollalin.Download;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class TutorialDismissListener implements SweetAlertDialog.OnSweetClickListener {
	final ShowTutorialRunnable parent;
	TutorialDismissListener(ShowTutorialRunnable p)
	{
		parent=p;
		}
	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
 	
								sweetAlertDialog.dismiss();
								DataDelete.showTutorial=false;
								
							}
}
