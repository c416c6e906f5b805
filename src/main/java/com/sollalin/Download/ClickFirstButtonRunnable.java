package com.sollalin.Download;

class ClickFirstButtonRunnable implements Runnable {
	final DataDelete activity;
	ClickFirstButtonRunnable(DataDelete a)
	{
		activity=a;
		}
	@Override
	public void run() {
		// Does nothing while downloading. currentCategoryButton is only assigned as the load
		// completes.
		if (!activity.downloading)
		activity.currentCategoryButton.performClick();

	}


}
