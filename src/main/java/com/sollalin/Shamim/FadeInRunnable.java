/*
 * One step of the carousel fade-in. Each run raises the icon paint's alpha by fadeStep and reposts
 * itself every frameDelay milliseconds until alpha reaches 255.
 */
package com.sollalin.Shamim;

class FadeInRunnable implements Runnable
{
	final MenuCarouselView view;

	FadeInRunnable(MenuCarouselView view)
	{
		this.view = view;
	}

	public void run()
	{
		view.fadeAlpha += view.fadeStep;
		// Clamping to 255 ends the loop. With fadeStep 7 starting from 0, this takes 37 runs.
		if( view.fadeAlpha >= 255 )
		{
			view.fadeAlpha = 255;
			view.bitmapPaint.setAlpha(view.fadeAlpha);
			view.invalidate();
		}
		else
		{
			view.bitmapPaint.setAlpha(view.fadeAlpha);
			view.invalidate();
			view.handler.postDelayed(view.fadeRunnable, view.frameDelay);
		}
	}
}
