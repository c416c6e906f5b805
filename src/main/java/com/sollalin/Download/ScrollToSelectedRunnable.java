/*
 * When run, smooth-scrolls the activity's list to the position held in scrollPosition.
 */
package com.sollalin.Download;

class ScrollToSelectedRunnable implements Runnable{
	
	final DataDelete activity;
	ScrollToSelectedRunnable(DataDelete a)
	{
		activity=a;
		}
	@Override
	public void run() {
		activity.getListView().smoothScrollToPosition(activity.scrollPosition);

		
	}

}
