/*
 * Runs one fling frame on the view's handler, redrawing and re-posting itself while the velocity
 * decays.
 */
package com.sollalin.Shamim;

class FlingRunnable implements Runnable
{
    final ScrollItemView view;

    FlingRunnable(ScrollItemView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        // Velocity is in pixels per second, so 1000 at a 30 ms frame moves 30 px; clampScroll
        // returns false at either end, which ends the fling.
        boolean scrollContinues=view.clampScroll(view.scrollOffset+view.velocity*view.frameDelay/1000);
        view.invalidate();
        if (scrollContinues) {
            view.velocity *=view.friction;
            if (Math.abs(view.velocity)>view.minVelocity)
                view.handler.postDelayed(view.flingRunnable, view.frameDelay);
        }
    }

}
