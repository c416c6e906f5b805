package com.sollalin.Shamim;

class HelpScrollRunnable implements Runnable { 
    private final AboutAutoScroller scroller;
    HelpScrollRunnable (AboutAutoScroller scroller)
    {
    	this.scroller = scroller;
    }
    /**
     * Reapplies About's scrollOffset and reposts About's own scrollTicker, not this object.
     */
    public void run () {
    	
    	scroller.about.scrollView.scrollTo(scroller.about.scrollView.getScrollX(), scroller.about.scrollOffset);
        scroller.about.scrollHandler.postDelayed(scroller.about.scrollTicker,scroller.about.scrollStep);       
    }
}
