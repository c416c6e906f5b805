/*
 * Advances Help's image by one pixel per tick, wrapping to scrollMin on reaching scrollMax, then
 * reposts Help's scrollRunnable after scrollStep milliseconds.
 */
package com.sollalin.Shamim;

class HelpScrollRunnable2 implements Runnable { 
    private final Help help;
    HelpScrollRunnable2 (Help help)
    {
    	this.help = help;
    }
    public void run () {
    	help.scrollY ++;
    	if (help.scrollY >= help.scrollMax)
    		help.scrollY = help.scrollMin;
    	help.helpImage.scrollTo(help.helpImage.getScrollX(), help.scrollY);    	
        help.scrollHandler.postDelayed(help.scrollRunnable,help.scrollStep);       
    }
}
