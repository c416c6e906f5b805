/*
 * Marks the owner HintView highlighted on press and clears it on release, cancel or outside touch,
 * redrawing each time. Returning false leaves the event unconsumed for the view's own handling.
 */
package com.sollalin.Shamim;

import android.view.MotionEvent;
import android.view.View;

class PressStateListener implements View.OnTouchListener{
HintView owner;
PressStateListener(HintView instance){
owner = instance;
}
@Override
public boolean onTouch(View v, MotionEvent e) {
if(e.getAction()==MotionEvent.ACTION_DOWN){
owner.highlighted = true;
owner.invalidate();
}
else if(e.getAction()==MotionEvent.ACTION_UP || e.getAction()==MotionEvent.ACTION_CANCEL || e.getAction()==MotionEvent.ACTION_OUTSIDE){
owner.highlighted = false;
owner.invalidate();
}
return false;
}
}
