/*
 * Adds one step to the bar's progress, redraws it, and reposts itself until progress reaches
 * maxProgress.
 */
package com.sollalin.Shamim;

class ProgressTickRunnable implements Runnable
{
	final ProgressBarView bar;
	
	ProgressTickRunnable(ProgressBarView bar)
	{
		this.bar = bar;
	}
	
	@Override
	public void run()
	{
		bar.progress += bar.progressStep;
		bar.invalidate();
		if (bar.progress < bar.maxProgress)
			bar.handler.postDelayed(bar.tickRunnable, bar.progressStep);
	}
}
