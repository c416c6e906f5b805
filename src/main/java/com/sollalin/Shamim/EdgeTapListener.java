/*
 * A touch on the left half sets partId one above resultId and a touch on the right half sets it
 * one below, then posts updateRunnable. Returning false leaves the event unconsumed.
 */
package com.sollalin.Shamim;

import android.view.MotionEvent;
import android.view.View;

class EdgeTapListener implements View.OnTouchListener{
Tafsir owner; 
EdgeTapListener(Tafsir instance){
owner = instance;
}
@Override
public boolean onTouch(View view, MotionEvent event) {
if(event.getX()<view.getWidth()/2){
owner.partId = owner.resultId + 1;
}else{
owner.partId = owner.resultId - 1;
}
owner.handler.post(owner.updateRunnable);
return false;
}

}
