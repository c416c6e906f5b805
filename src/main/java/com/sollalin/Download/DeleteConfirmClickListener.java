/*
 * Shows a yes/no dialog when the delete button is tapped. Confirming goes to
 * DeleteConfirmListener, which runs the deletion. Cancelling goes to DeleteCancelListener, which
 * only dismisses the dialog.
 */
package com.sollalin.Download;

import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class DeleteConfirmClickListener implements View.OnClickListener {
	final DataDelete activity;
	DeleteConfirmClickListener(DataDelete a)
{
	activity=a;
	}
	@Override
	public void onClick(View v) {
		new SweetAlertDialog(activity.context).setTitleText("حذف فایل ها")
		.setContentText("آیا مطمئن به حذف فایل ها از حافظه هستید؟").setCancelText("خیر")
		.setConfirmText("بله").showCancelButton(true)
		.setCancelClickListener(new DeleteCancelListener(this)).setConfirmClickListener(new DeleteConfirmListener(this)).show();
		
	}

}
