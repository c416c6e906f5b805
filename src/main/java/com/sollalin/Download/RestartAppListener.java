/*
 * Dialog button handler. The positive button stops the downloading service, finishes the manager
 * activity and starts the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP. The negative button
 * does nothing.
 */
package com.sollalin.Download;

import android.content.DialogInterface;
import android.content.Intent;

class RestartAppListener implements DialogInterface.OnClickListener {
	final DownloadManager manager;
	RestartAppListener(DownloadManager downloadManager)
	{
		manager=downloadManager;
		  }

	@Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
        case DialogInterface.BUTTON_POSITIVE:
				// The service is stopped explicitly, because finishing an activity does not stop a
				// started service.
				Intent intent=new Intent(manager.context,DownloadManager.DownloadingService.class);
				manager.stopService(intent);
		manager.finish();
		Intent launchIntent = manager.getBaseContext().getPackageManager().getLaunchIntentForPackage(manager.getBaseContext().getPackageName());
		launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		manager.startActivity(launchIntent);

            break;

        case DialogInterface.BUTTON_NEGATIVE:

            break;
        }
    }
}
