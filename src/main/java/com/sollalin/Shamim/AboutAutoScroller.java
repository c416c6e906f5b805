/*
 * Moves the About scroll view down one pixel per tick from its current position and reposts
 * about.scrollTicker every scrollStep milliseconds; at the bottom it resets the offset and posts a
 * HelpScrollRunnable two seconds later.
 */
package com.sollalin.Shamim;

class AboutAutoScroller implements Runnable {
    final About about;

    AboutAutoScroller(About about) {
        this.about = about;
    }

    @Override
    public void run() {
        about.scrollOffset = about.scrollView.getScrollY();
        about.scrollOffset++;

        // The bottom is the content height minus the visible height, the last offset the view can
        // reach.
        if (about.scrollOffset >= (about.maxScroll - about.scrollView.getHeight())) {
            about.scrollOffset = 0;
            about.scrollHandler.postDelayed(new HelpScrollRunnable(this), 2000);
        } else {
            about.scrollView.scrollTo(about.scrollView.getScrollX(), about.scrollOffset);
            about.scrollHandler.postDelayed(about.scrollTicker, about.scrollStep);
        }
    }
}
