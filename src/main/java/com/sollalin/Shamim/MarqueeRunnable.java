/*
 * Moves the owner's marquee by scrollStep every 30 ms. When scrollPos passes overflow or drops
 * below zero, the step flips to -2 or 2 and the next move waits 3 seconds.
 */
package com.sollalin.Shamim;

class MarqueeRunnable implements Runnable{
MarqueeView owner;
MarqueeRunnable(MarqueeView instance){
owner = instance;
}
@Override
public void run() {
owner.scrollPos += owner.scrollStep;
if(owner.scrollPos>owner.overflow){
owner.scrollStep = -2;
owner.handler.postDelayed(owner.scrollTask, 3000);
}
else if(owner.scrollPos<0){
owner.scrollStep = 2;
owner.handler.postDelayed(owner.scrollTask, 3000);
}else{
		owner.invalidate();
		owner.handler.postDelayed(owner.scrollTask, 30);
}
}
}
