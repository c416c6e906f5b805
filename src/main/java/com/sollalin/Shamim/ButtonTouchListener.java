/*
 * Consumes every touch event it receives, returning true even for down and move events, and asks
 * the owning SourehSelect to show its search dialog only on ACTION_UP.
 */
package com.sollalin.Shamim;

import android.view.MotionEvent;
import android.view.View;

/*
 * Shows the search dialog when the touch is released.
 */
class ButtonTouchListener implements View.OnTouchListener {

    final SourehSelect activity;

    ButtonTouchListener(SourehSelect sourehActivity) {
        activity = sourehActivity;
    }

    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            activity.showSearchDialog();
        }
        return true;
    }
}
