/*
 * Dialog button handler. The positive button stops the downloading service, sets idle, relabels
 * the cancel button and shows a stopped status. The negative button does nothing.
 */
package com.sollalin.Download;

import android.content.DialogInterface;
import android.content.Intent;

class StopDownloadListener implements DialogInterface.OnClickListener {
	final DownloadManager manager;
	StopDownloadListener(DownloadManager downloadManager)
	{
		manager=downloadManager;
		  }
	@Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
        case DialogInterface.BUTTON_POSITIVE:
			Intent intent=new Intent(manager.context,DownloadManager.DownloadingService.class);
			manager.stopService(intent);
			manager.idle=true;
			manager.cancelButton.setText("شروع دانلود");
			manager.showStatus("متوقف شده توسط کاربر");
            break;

        case DialogInterface.BUTTON_NEGATIVE:

            break;
        }
    }
}
