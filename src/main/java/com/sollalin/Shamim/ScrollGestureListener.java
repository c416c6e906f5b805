/*
 * Turns gesture-detector scrolls into carousel drags. Each scroll moves scrollPos by a third of
 * the finger movement, limited to one stride from restPosition. It records the direction for the
 * release handling in MenuCarouselView.onTouchEvent.
 */
package com.sollalin.Shamim;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final MenuCarouselView view;

	ScrollGestureListener(MenuCarouselView view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onDown(MotionEvent event) 
	{
		// Returning true from onDown lets the detector go on to report scrolls for this gesture.
		return true;
    }
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings fall through to the default handling, so they do not move the carousel. Snapping
		// happens on release instead.
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1,MotionEvent e2,float distX,float distY)
	{
		Log.d("scroll","scroll");
		// distX is the previous x minus the current x. A finger moving 30 px right gives -30,
		// which becomes a delta of +10.
		view.scrollDelta = -distX/3;

		view.scrollPos += view.scrollDelta;
		
		// the carousel moves at most one item away from its rest position
		if( view.scrollPos > view.restPosition + view.itemStride )
			view.scrollPos = view.restPosition + view.itemStride;
		else if( view.scrollPos < view.restPosition - view.itemStride )
			view.scrollPos = view.restPosition - view.itemStride;
		
		view.invalidate();

		// This stops onDraw from pinning scrollPos back to the rest position while the finger
		// moves.
		view.dragging  = true;

		// Moves of 3 px or less keep the previous direction, so a small jitter just before release
		// does not flip it.
		if( Math.abs(view.scrollDelta) > 3 )
		{
			if(view.scrollDelta > 0)
				view.flingRight = true;
			else
				view.flingRight = false;
		}
		
		return true;
	} 
}
