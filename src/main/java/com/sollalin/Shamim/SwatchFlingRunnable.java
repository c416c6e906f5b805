/*
 * Runs one fling frame for ColorCycleView. It shifts scrollOffset by flingVelocity × frameDelay /
 * 1000 (1000 px/s and 30 ms give 30 px), redraws, multiplies the velocity by friction, and reposts
 * itself while the speed stays above minVelocity.
 */
package com.sollalin.Shamim;

class SwatchFlingRunnable implements Runnable {
    private final ColorCycleView view;

    SwatchFlingRunnable (ColorCycleView view) {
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
