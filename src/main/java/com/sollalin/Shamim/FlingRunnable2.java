/*
 * Runs one tick of a PagerView fling: it moves the offset, decays the velocity, and then either
 * reposts itself or hands off to a snap.
 */
package com.sollalin.Shamim;

class FlingRunnable2 implements Runnable
{
	final PagerView view;
	
	FlingRunnable2(PagerView view)
	{
		this.view = view;
	}
	
	@Override
	public void run()
	{
		// Velocity is in px per second, so 1000 px/s over a 30 ms tick moves 30 px. A false result
		// means the offset hit an end and was clamped.
		boolean valid = view.clampOffset(view.scrollOffset + view.flingVelocity * view.flingRefresh / 1000);
		view.invalidate();
		if (valid)
		{
			view.flingVelocity *= view.flingDecay;

			if (Math.abs(view.flingVelocity) > view.flingMinVelocity)
				view.handler.postDelayed(view.flingRunnable, view.flingRefresh);
			else
			{
				// Snaps to a page boundary. Forward truncates toward zero, so offset -70 with
				// width 40 gives -40; backward gives -80. The 0.1 keeps an offset already on a
				// boundary, such as -80, in place instead of jumping one extra page.
				int target = view.flingForward ? (int) (view.scrollOffset / view.pageWidth)
						* view.pageWidth : (int) ((view.scrollOffset + 0.1) / view.pageWidth)
						* view.pageWidth - view.pageWidth;
				view.scrollTo(target, view.flingVelocity);
			}
		}
	}
}
