/*
 * Maps gestures on ScrollableTextView to scrolling and navigation. Drags and flings are vertical
 * and act only while thumbLength is not -1, that is, while the text is taller than the view. Drags
 * go through setScrollOffset so they stay clamped, and flings start ViewFlingRunnable.
 */
package com.sollalin.Shamim;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final ScrollableTextView view;

    ViewGestureListener (ScrollableTextView view) {
        this.view = view;
    }
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
    	Log.d("est", view.selectedPage+","+view.selectedAyeh);
    	// A tap navigates only once both selectedPage and selectedAyeh differ from their -1
    	// defaults.
    	if ((view.selectedPage != -1) && (view.selectedAyeh != -1)) {
    		this.view.openPage(this.view.selectedAyeh,this.view.selectedPage);
    	}
       return false;    	
    }
    @Override
    public boolean onDown (MotionEvent e) {
        // Remove all queued positioning callbacks
        this.view.handler.removeCallbacks(this.view.flingRunnable);
        return true;
    }

    @Override
    public void onLongPress (MotionEvent e) {
       
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (this.view.thumbLength != -1) {
            this.view.flingVelocity = velocityY;
            this.view.handler.removeCallbacks(this.view.flingRunnable);
            this.view.flingRunnable.run();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (this.view.thumbLength != -1) {
            // distanceY is positive when the finger moves up, so the offset grows more negative
            // and the text follows the finger upward.
            this.view.setScrollOffset(this.view.scrollOffset - distanceY );
            this.view.invalidate();
        }
        return false;
    }
}
