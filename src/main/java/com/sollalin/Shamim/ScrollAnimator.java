/*
 * Snap animation for the carousel. Each run moves scrollPos 5 pixels toward targetOffset and
 * reposts itself. On reaching the target it lands exactly, clears dragging and stops.
 */
package com.sollalin.Shamim;

class ScrollAnimator implements Runnable
{
	final MenuCarouselView view;
	ScrollAnimator( MenuCarouselView view )
	{
		this.view = view;
	}
	
	public void run ()
	{
		float newPos = 0;
		if( view.scrollPos < view.targetOffset )
		{
			newPos = view.scrollPos + 5.0F;
			// Overshoot is clamped. A position of 98 with a target of 100 lands at 100 rather than
			// 103.
			if( newPos >= view.targetOffset )
			{
				view.scrollPos = view.targetOffset;
				view.invalidate();
				view.dragging = false;
				return;
			}
		}
		else
		{
			newPos = view.scrollPos - 5.0F;
			if( newPos <= view.targetOffset )
			{
				view.scrollPos = view.targetOffset;
				
				view.invalidate();
				view.dragging = false;
				return;
			}
		}
		
		view.scrollPos = newPos;
		view.invalidate();
		// A frameDelay of 30 gives a 10 ms period, about 500 pixels per second.
		view.handler.postDelayed(view.scrollRunnable, view.frameDelay/3);
	}
}
