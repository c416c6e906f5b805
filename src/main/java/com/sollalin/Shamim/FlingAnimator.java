/*
 * Runs one fling frame. It moves the view's scroll offset by its velocity, decays the velocity by
 * friction, and reposts itself while the velocity stays above minVelocity.
 */
package com.sollalin.Shamim;

class FlingAnimator implements Runnable {
   final ScrollTextView view;
   FlingAnimator(ScrollTextView view) {
      this.view = view;
   }
   @Override
   public void run() {
      // Velocity is in pixels per second, so with flingDelayMs 30 a velocity of 2000 moves 60 px
      // per frame.
      view.setScrollOffset(view.scrollOffset + 
         view.flingVelocity * view.flingDelayMs / 1000);

      view.invalidate();

      view.flingVelocity *= view.friction; 

      if(Math.abs(view.flingVelocity) > view.minVelocity) {
         view.handler.postDelayed(view.flingRunnable, view.flingDelayMs);
      }
   }
}
