/*
 * Smoothly scrolls the list to activity.scrollPosition when posted, reading the position at run
 * time.
 */
package com.sollalin.Download;

class ScrollToPositionRunnable implements Runnable {
	final ListViewActivity activity;
	
	ScrollToPositionRunnable(ListViewActivity lva){
		activity = lva;
	}
	@Override
	public void run() {
		activity.getListView().smoothScrollToPosition(activity.scrollPosition);
	}
}
