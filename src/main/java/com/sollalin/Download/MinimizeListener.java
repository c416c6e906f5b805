/*
 * On click, moves the download manager's whole task to the background, keeping its activity alive.
 */
package com.sollalin.Download;

import android.view.View;

class MinimizeListener implements View.OnClickListener {
	final DownloadManager downloadManager;

	MinimizeListener(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	@Override
	public void onClick(View v) {
		downloadManager.moveTaskToBack(true);
	}

}
