/*
 * Turns gestures on ColorCycleView into state changes: taps step colorIndex, horizontal drags move
 * scrollOffset directly, and flings start SwatchFlingRunnable with the horizontal velocity.
 */
package com.sollalin.Shamim;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwatchGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ColorCycleView view;

    SwatchGestureListener (ColorCycleView view) {
        this.view = view;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
    	// Cycles through five values, 0 to 4, wrapping 4 back to 0.
    	this.view.colorIndex++;
    	if (this.view.colorIndex>4)
    		this.view.colorIndex = 0;
    	this.view.invalidate();
    	return false;
    }
    @Override
    public boolean onDown (MotionEvent e) {
        // Remove all queued positioning callbacks
        this.view.handler.removeCallbacks(this.view.flingRunnable);

        // Returning true on down keeps the detector receiving the rest of the gesture, so scrolls
        // and flings can follow.
        return true;
    }

    @Override
    public void onLongPress (MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            this.view.flingVelocity = velocityX;
            this.view.handler.removeCallbacks(this.view.flingRunnable);
            // The first frame runs at once on this thread; the handler delivers the later frames.
            this.view.flingRunnable.run();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	this.view.scrollOffset -= distanceX; 
        this.view.invalidate();
        return false;
    }
}
