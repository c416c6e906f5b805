/*
 * Toggles a download from one button: while a download runs it asks, through a warning dialog,
 * whether to stop it; when idle it starts DownloadManager.DownloadingService with the manager's
 * four file arrays and switches the button and status text to the running state. The idle flag on
 * the shared DownloadManager chooses the branch.
 */
package com.sollalin.Download;

import android.content.Intent;
import android.view.View;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class DownloadButtonListener implements View.OnClickListener {

	final DownloadManager downloadManager;

	DownloadButtonListener(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	@Override
	public void onClick(View v) {
		// Both dialog buttons forward to the manager's stopListener, which decides what each
		// answer means.
		if (!downloadManager.idle)
			new SweetAlertDialog(downloadManager.context,
					SweetAlertDialog.WARNING_TYPE)
					.setTitleText("توقف دانلود")
					.setContentText(
							"آیا مطمئن هستید؟ (فایل هایی که به صورت کامل دانلود نشده اند، حذف خواهند شد)")
					.setCancelText("خیر").setConfirmText("بله")
					.showCancelButton(true)
					.setCancelClickListener(new CancelDownloadListener(this))
					.setConfirmClickListener(new ConfirmDownloadListener(this))
					.show();
		else {
			Intent dlIntent = new Intent(downloadManager.context,
					DownloadManager.DownloadingService.class);
			dlIntent.putExtra("dl_file_names", downloadManager.fileNames);
			dlIntent.putExtra("dl_file_sizes", downloadManager.fileSizes);
			dlIntent.putExtra("dl_file_titles", downloadManager.fileTitles);
			dlIntent.putExtra("dl_file_complete", downloadManager.fileComplete);
			// Cleared before the service starts, so any further tap shows the stop dialog instead
			// of starting a second download.
			downloadManager.idle = false;
			downloadManager.startService(dlIntent);
			downloadManager.cancelButton.setText("توقف دانلود");
			downloadManager.showStatus("در حال دانلود");
		}

	}

}
