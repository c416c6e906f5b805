/*
 * Maps gestures on PageView2 to three columns chosen by x: below margin, below twice margin, and
 * the rest, each with its own scroll offset. Touch-down stops any fling and highlights the row
 * under the finger. A tap opens that row, a drag moves the touched column's offset, and a fling
 * hands its velocity to scrollRunnable.
 */
package com.sollalin.Shamim;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureHandler extends GestureDetector.SimpleOnGestureListener{

final PageView2 owner; 

GestureHandler(PageView2 instance){
owner = instance;
}

@Override
public boolean onSingleTapConfirmed(MotionEvent e) {
return false; 
} 

@Override
public boolean onDown(MotionEvent e){
owner.handler.removeCallbacks(owner.scrollRunnable);
if(e.getX()<owner.margin){
// Undo the column's scroll offset, then divide by row height: offset -120, y 30 and rowHeight 50
// give contentY 150, which is row 3.
float contentY = -owner.indexScrollOffset + e.getY();
owner.highlightedRow = (int)(contentY/(owner.rowHeight));
owner.invalidate();
}else if(e.getX()<owner.margin*2){
float contentY = -owner.groupScrollOffset + e.getY();
owner.highlightedHizbIndex = (int)(contentY/(owner.rowHeight));
owner.invalidate();
}else{
float contentY = -owner.pageScrollOffset + e.getY();
owner.highlightedPage = (int)(contentY/(owner.rowHeight));
owner.invalidate();
}
return true;
}
@Override
public boolean onSingleTapUp(MotionEvent e){
if(e.getX()<owner.margin){
float contentY = -owner.indexScrollOffset + e.getY();
owner.highlightedRow = (int)(contentY/(owner.rowHeight));
owner.openOsmanPage(owner.highlightedRow);
}else if(e.getX()<owner.margin*2){
float contentY = -owner.groupScrollOffset + e.getY();
owner.highlightedHizbIndex = (int)(contentY/(owner.rowHeight));
// Remainder 0 picks entry row/3*2, and remainders 1 and 2 add 0 and 1 to it, so rows 3, 4 and 5
// pick entries 2, 2 and 3.
if(owner.highlightedHizbIndex%3==0) 
owner.openVerse(owner.sectionIndex[owner.highlightedHizbIndex/3*2],owner.pageStarts[owner.highlightedHizbIndex/3*2]-1);
else owner.openVerse(owner.sectionIndex[owner.highlightedHizbIndex/3*2+owner.highlightedHizbIndex%3-1],owner.pageStarts[owner.highlightedHizbIndex/3*2+owner.highlightedHizbIndex%3-1]-1);
}else{
float contentY = -owner.pageScrollOffset + e.getY();
int pagePos = (int)(contentY/(owner.rowHeight));
// Rows count from 0 and pages from 1.
owner.openPage(pagePos+1);
}
return true;
}

@Override public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY){
owner.highlightedPage = -1; owner.highlightedRow = owner.highlightedHizbIndex = -1;
// Only the starting x is kept, to choose which column the fling scrolls.
owner.lastTouchedIndex = (int)(e1.getX());
owner.flingVelocity = velocityY;
owner.handler.removeCallbacks(owner.scrollRunnable);
owner.scrollRunnable.run();
return false;
}

@Override
public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) { 
owner.highlightedPage = -1; owner.highlightedRow = owner.highlightedHizbIndex = -1;
// distanceY is the previous y minus the current y, so negating it makes the content follow the
// finger.
distanceY = -distanceY;
if(e1.getX()<owner.margin){
owner.setIndexScrollOffset(distanceY + owner.indexScrollOffset);
}else if(e1.getX()<owner.margin*2){
owner.setGroupScrollOffset(distanceY + owner.groupScrollOffset);
}else{
owner.setPageScrollOffset(distanceY + owner.pageScrollOffset);
}
owner.invalidate();
return false;
}

}
