/*
 * One fling frame: scrolls the list by its velocity, damps that velocity, and reposts itself while
 * the list is still moving.
 */
package com.sollalin.Shamim;

class FlingRunnable4 implements Runnable
{
    final PagedListView view;

    FlingRunnable4(PagedListView view)
    {
        this.view =view;
    }

    @Override
    public void run()
    {
        int prevScrollOffset=(int)view.scrollOffset;
        // Velocity is in pixels per second and frameDelay in milliseconds, so 1000 px/s over 30 ms
        // moves the list 30 px.
        view.setScrollOffset(view.scrollOffset +(view.velocity *view.frameDelay)/1000);
        
        view.invalidate();

        // If the whole-pixel offset did not change, for example because the list is clamped at an
        // edge, the fling ends.
        if (prevScrollOffset==(int)view.scrollOffset)
            return;

        view.velocity *=view.friction;
        if (Math.abs(view.velocity)>view.minVelocity)
            view.handler.postDelayed(view.flingRunnable,view.frameDelay );
    }
}
