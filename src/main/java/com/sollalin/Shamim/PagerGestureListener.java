/*
 * Turns gestures on a PagerView into page moves. A fling that starts on the page bar starts the
 * fling animation, and a tap outside the bar steps one page depending on which side was tapped.
 */
package com.sollalin.Shamim;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PagerGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final PagerView view;
	
	PagerGestureListener(PagerView view)
	{
		this.view = view;
	}
	
	@Override
	public boolean onDown(MotionEvent event)
	{
		// Returns true so the detector keeps getting the rest of the gesture, since PagerView's
		// onTouchEvent returns this value.
		view.tapDown = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		view.dragging = false;
		if (view.isInsideBar(e1.getX()))
		{
			// Halves the velocity and lets its sign set the direction. Pending fling ticks are
			// removed before posting, so only one tick chain runs.
			view.flingVelocity = velocityX/2;
			view.flingForward = (view.flingVelocity > 0);
			view.handler.removeCallbacks(view.flingRunnable);
			view.handler.post(view.flingRunnable);
		}
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent event)
	{
		if (!view.isInsideBar(event.getX()))
		{
			view.handler.removeCallbacks(view.flingRunnable);
			view.handler.removeCallbacks(view.snapRunnable);
			// Stops both animations and resyncs currentPage from scrollOffset, so the step starts
			// from the page actually shown.
			view.updateCurrentPage();
			
			// A tap in the right half of the display moves forward; a tap in the left half moves
			// back, but never below page 1.
			if (event.getX() > view.displayWidth/2)
				view.goToPage(view.currentPage + 1);
			else if (view.currentPage > 1)
				view.goToPage(view.currentPage - 1);
		}
		return true;
	}
}
