/*
 * When the animation it listens to ends, empties the Farhang search box and plays a 200 ms
 * widening of the box from 90% to full width, kept at its final scale by fill-after.
 */
package com.sollalin.Shamim;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class ClearAnimationListener implements Animation.AnimationListener {
	 final Farhang dictionary;

     ClearAnimationListener (Farhang dictionary) {
           this.dictionary = dictionary;
    }

    public void onAnimationStart(Animation animation) 
    {}
	public void onAnimationRepeat(Animation animation) 
    {}
	public void onAnimationEnd(Animation animation) {
		this.dictionary.searchBox.setText("");
		// The pivot is at half the width and zero height, so the box widens evenly from its
		// centre.
		ScaleAnimation animation2 = new ScaleAnimation(
				0.9f, 1f, 1f, 1f, 
				Animation.RELATIVE_TO_SELF, 0.5f, 
    			Animation.RELATIVE_TO_SELF, 0.0f);
		 
     animation2.setDuration(200);
     animation2.setFillAfter(true);
        this.dictionary.searchBox.startAnimation(animation2);
	}
}
