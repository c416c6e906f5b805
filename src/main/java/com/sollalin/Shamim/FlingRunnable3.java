/*
 * One frame of a fling: moves the view by velocity times frameDelay in seconds, for example 2000
 * px/s over 30 ms is 60 px, then applies friction and reposts until the speed falls to
 * minVelocity.
 */
package com.sollalin.Shamim;

class FlingRunnable3 implements Runnable {

	final ScrollableTextView2 view;

	FlingRunnable3(ScrollableTextView2 scrollableTextView2){
		this.view = scrollableTextView2;
	}

	@Override
	public void run() {
		view.clampScroll(view.scrollOffset+(view.velocity*view.frameDelay)/1000f);
		view.invalidate();
		view.velocity*=view.friction;
		if (Math.abs(view.velocity) > view.minVelocity)
			view.handler.postDelayed(view.flingRunnable,view.frameDelay);
	}

}
