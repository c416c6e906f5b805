package com.sollalin.Download;

/**
 * Clicks actionButton only when loaded is false. InfoLoadTask keeps loaded true while it runs.
 */
class ClickButtonRunnable implements Runnable {
	final ListViewActivity activity;
	
	ClickButtonRunnable(ListViewActivity lva){
		activity = lva;
	}
	@Override
	public void run() {
		if(!activity.loaded) {
			activity.actionButton.performClick();
		}
	}		
}
