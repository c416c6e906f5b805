/*
 * Runs one fling frame for ScrollableTextView. It moves scrollOffset by flingVelocity × frameDelay
 * / 1000 through the clamping setScrollOffset, redraws, applies friction and reposts while the
 * speed exceeds minVelocity, even when the text is pinned at an edge.
 */
package com.sollalin.Shamim;

class ViewFlingRunnable implements Runnable {
    private final ScrollableTextView view;

    ViewFlingRunnable (ScrollableTextView view) {
        this.view = view;
    }

    public void run () {
        this.view.setScrollOffset(this.view.scrollOffset + this.view.flingVelocity * this.view.frameDelay / 1000);
        this.view.invalidate();

        this.view.flingVelocity *= this.view.friction;
        if (Math.abs(this.view.flingVelocity) > this.view.minVelocity)
            this.view.handler.postDelayed(this.view.flingRunnable, this.view.frameDelay);
    }
}
