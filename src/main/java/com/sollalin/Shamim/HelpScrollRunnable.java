package com.sollalin.Shamim;

class HelpScrollRunnable implements Runnable { 
    private final AboutAutoScroller holder;
    HelpScrollRunnable (AboutAutoScroller scr)
    {
    	this.holder = scr;
    }
    /**
     * Reapplies the help screen's scrollY and reposts that screen's own scrollRunnable, not this
     * object.
     */
    public void run () {
    	
    	holder.help.helpImage.scrollTo(holder.help.helpImage.getScrollX(), holder.help.scrollY);
        holder.help.scrollHandler.postDelayed(holder.help.scrollRunnable,holder.help.scrollStep);       
    }
}
