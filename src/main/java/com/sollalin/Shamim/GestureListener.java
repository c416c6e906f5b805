/*
 * Gesture callbacks that drive ScrollableTextView2's vertical scrolling. A drag moves scrollOffset
 * directly, and a fling sets the velocity and starts FlingRunnable3. A new touch down stops any
 * fling in progress.
 */
package com.sollalin.Shamim;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final ScrollableTextView2 view;

	GestureListener(ScrollableTextView2 scrollableTextView2){
		this.view = scrollableTextView2;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return  false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true from onDown is what lets the detector go on to report scroll and fling
		// for this gesture.
		view.handler.removeCallbacks(view.flingRunnable);
		return  true;
	}
	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, 
			float velocityX, float velocityY) {
		// A scrollBarLength of -1 marks text that fits the view, so neither drag nor fling moves
		// it.
		if (view.scrollBarLength!=-1) {
			view.velocity=velocityY;
			view.handler.removeCallbacks(view.flingRunnable);
			view.flingRunnable.run();
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, 
			float distanceX, float distanceY)
	{
		if (view.scrollBarLength!=-1) {    
			// distanceY is positive when the finger moves up, so subtracting it moves the text
			// along with the finger.
			view.clampScroll(-distanceY+view.scrollOffset);
			view.invalidate();
		}
		return false;
	}

}
