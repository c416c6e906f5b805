/*
 * Continue button of the tutorial dialog. It only dismisses, leaving showTutorial set so the
 * dialog appears again next time.
 */
package com.sollalin.Download;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class TutorialContinueListener implements SweetAlertDialog.OnSweetClickListener {
	final ShowTutorialRunnable parent;
	TutorialContinueListener(ShowTutorialRunnable p)
	{
		parent=p;
		}
	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
 	
								sweetAlertDialog.dismiss();
							}
}
