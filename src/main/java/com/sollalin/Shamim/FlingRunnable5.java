/*
 * Runs one fling frame: moves the text by velocity × frameDelay / 1000, decays velocity by
 * friction and reposts itself while the velocity stays above minVelocity.
 */
package com.sollalin.Shamim;

class FlingRunnable5 implements Runnable
{
    final ScrollTextView2 view;

    FlingRunnable5(ScrollTextView2 scrolltextview2)
    {
        view = scrolltextview2;

    }

    @Override
    public void run()
    {
        view.clampScroll(view.scrollOffset + view.flingVelocity * view.frameDelay / 1000F);
        view.invalidate();
        view.flingVelocity = view.flingVelocity * view.friction;
        if(Math.abs(view.flingVelocity) > view.minVelocity)
            view.handler.postDelayed(view.flingRunnable, view.frameDelay);
    }
}
