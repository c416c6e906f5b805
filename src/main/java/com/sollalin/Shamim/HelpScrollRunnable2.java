package com.sollalin.Shamim;

class HelpScrollRunnable2 implements Runnable { 
    private final Help holder;
    HelpScrollRunnable2 (Help scr)
    {
    	this.holder = scr;
    }
    /**
     * Moves one pixel per step and wraps from scrollMax back to scrollMin, giving an endless loop.
     */
    public void run () {
    	holder.scrollY ++;
    	if (holder.scrollY >= holder.scrollMax)
    		holder.scrollY = holder.scrollMin;
    	holder.helpImage.scrollTo(holder.helpImage.getScrollX(), holder.scrollY);    	
        holder.scrollHandler.postDelayed(holder.scrollRunnable,holder.scrollStep);       
    }
}
