package com.sollalin.Download;

/**
 * Clicks currentSectionButton only when loading is false. InfoLoadTask keeps loading true while
 * it runs.
 */
class ClickButtonRunnable implements Runnable {
	final ListViewActivity activity;
	
	ClickButtonRunnable(ListViewActivity lva){
		activity = lva;
	}
	@Override
	public void run() {
		if(!activity.loading) {
			activity.currentSectionButton.performClick();
		}
	}		
}
