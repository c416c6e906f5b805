/*
 * Runs one PageView fling frame: a scroll step, a redraw and friction, then an immediate re-post
 * until the speed reaches minFlingVelocity.
 */
package com.sollalin.Shamim;

class PageFlingRunnable implements Runnable
{
    final PageView view;

    PageFlingRunnable(PageView view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
    	// The step keeps the velocity's sign but grows with its square and shrinks with scale: a
    	// velocity of 100 at scale 1 moves 100*100/40 = 250 px.
    	view.setScrollOffset(view.host.scrollOffset+view.flingVelocity*Math.abs(view.flingVelocity)/view.host.scale/40);              
    	view.invalidate();
    	view.flingVelocity *= view.flingFriction;
        if (Math.abs(view.flingVelocity)>view.minFlingVelocity) {        	          
        	view.handler.post(view.flingRunnable);
        	    
        } else {
            view.handler.removeCallbacks(view.flingRunnable);
        }
    }

}
