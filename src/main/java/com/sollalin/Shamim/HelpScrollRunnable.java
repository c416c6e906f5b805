package com.sollalin.Shamim;

class HelpScrollRunnable implements Runnable { 
    private final AboutAutoScroller holder;
    HelpScrollRunnable (AboutAutoScroller scr)
    {
    	this.holder = scr;
    }
    /**
     * Reapplies About's scrollOffset and reposts About's own scrollTicker, not this object.
     */
    public void run () {
    	
    	holder.about.scrollView.scrollTo(holder.about.scrollView.getScrollX(), holder.about.scrollOffset);
        holder.about.scrollHandler.postDelayed(holder.about.scrollTicker,holder.about.scrollStep);       
    }
}
