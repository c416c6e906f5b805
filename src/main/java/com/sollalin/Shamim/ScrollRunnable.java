/*
 * Runs one fling frame. It moves the column picked by the fling's start x by velocity times frame
 * time, decays the velocity by flingFriction, and reposts itself while the velocity's magnitude
 * stays above minFlingVelocity.
 */
package com.sollalin.Shamim;

class ScrollRunnable implements Runnable{
PageView2 owner;
ScrollRunnable(PageView2 instance){
owner = instance;
}

@Override
public void run() {
if(owner.lastTouchedIndex<owner.margin){
// The index column moves twice as far per frame as the other two.
owner.setIndexScrollOffset(owner.indexScrollOffset+2*owner.flingVelocity*owner.animDelayMs/1000);
}else if(owner.lastTouchedIndex<2*owner.margin){
owner.setGroupScrollOffset(owner.groupScrollOffset+owner.flingVelocity*owner.animDelayMs/1000);
}else{
owner.setPageScrollOffset(owner.pageScrollOffset+owner.flingVelocity*owner.animDelayMs/1000);
}
owner.invalidate();
owner.flingVelocity = owner.flingVelocity*owner.flingFriction;
if(Math.abs(owner.flingVelocity)>owner.minFlingVelocity){
owner.handler.postDelayed(owner.scrollRunnable, owner.animDelayMs);
}
}
}
