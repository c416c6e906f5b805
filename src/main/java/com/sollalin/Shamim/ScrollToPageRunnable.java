/*
 * Moves PagerView's offset 1 px toward toPosition every snapDuration ms, in the direction set by
 * flingForward, and updates the current page on arrival.
 */
package com.sollalin.Shamim;

class ScrollToPageRunnable implements Runnable
{
	final PagerView view;
	
	ScrollToPageRunnable(PagerView view)
	{
		this.view = view;
	}
	
	@Override
	public void run()
	{
		if (view.flingForward)
		{
			// An offset already at or past the target only updates the page and stops reposting.
			if (view.scrollOffset >= view.toPosition)
			{
				view.updateCurrentPage();
				return;
			}
			view.scrollOffset += 1;
			view.handler.postDelayed(view.snapRunnable, (long) view.snapDuration);
		}
		else
		{
			if (view.scrollOffset <= view.toPosition)
			{
				view.updateCurrentPage();
				return;
			}
			view.scrollOffset -= 1;
			view.handler.postDelayed(view.snapRunnable, (long) view.snapDuration);
		}
		view.invalidate();
	}
}
