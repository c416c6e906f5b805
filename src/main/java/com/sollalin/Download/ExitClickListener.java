/*
 * Handles DownloadManager's exit control in two modes chosen by manager.completed. After
 * completion it tears down the download service and returns to the app's launch screen. Otherwise
 * it asks for confirmation, and both dialog buttons forward the answer to manager.exitListener.
 */
package com.sollalin.Download;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class ExitClickListener implements View.OnClickListener {
	final DownloadManager manager;
	ExitClickListener(DownloadManager m) {
		manager = m;
	}
	@Override
	public void onClick(View view) {
		// When completed is set, it stops the service, relaunches the app's launch activity
		// with CLEAR_TOP and cancels notification id 0.
		if (manager.completed) {
			Intent i = new Intent(manager.context, DownloadManager.DownloadingService.class);
			// The service is stopped explicitly, since finishing an activity does not by itself
			// stop a started service.
			manager.stopService(i);
			manager.finish();
			Intent intent = manager.getBaseContext().getPackageManager().getLaunchIntentForPackage(manager.getBaseContext().getPackageName());
			// CLEAR_TOP removes any activities above the launch activity if that activity is
			// already in the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			manager.startActivity(intent);
			NotificationManager notificationManager = (NotificationManager) manager.getApplicationContext().getSystemService( Context.NOTIFICATION_SERVICE );
			notificationManager.cancel(0); 
		} else {
		SweetAlertDialog pDialog = new SweetAlertDialog(manager.context, SweetAlertDialog.WARNING_TYPE);
        // Both buttons forward to manager.exitListener, so the exit logic stays in
        // DownloadManager.
        pDialog.setTitleText("انصراف و بستن")
        .setContentText("آیا مطمئن هستید؟ (فایل هایی که به صورت کامل دانلود نشده اند، حذف خواهند شد)")
        .setCancelText("خیر")
        .setConfirmText("بله")
        .showCancelButton(true)
        .setCancelClickListener(new CancelDialogListener(this))
        .setConfirmClickListener(new ConfirmDialogListener(this))
        .show();
		}
		
	}
}
