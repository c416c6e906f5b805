/*
 * Turns gestures on a PagedListView into changes to that view's fields. A touch-down cancels any
 * running fling and selects the row under the finger. Scrolls and flings clear the selection and
 * move scrollOffset. Taps and long presses pass the row index to the view's listeners. The row
 * index is the content y (touch y minus scrollOffset) divided by itemHeight.
 */
package com.sollalin.Shamim;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ListGestureListener2 extends GestureDetector.SimpleOnGestureListener {
	final PagedListView view;
	
    ListGestureListener2(PagedListView view)
    {
  	  this.view=view;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
	
        // scrollOffset is zero or negative, so with offset -140, itemHeight 70 and touch y 35 the
        // row is (140+35)/70 = 2.
        int idx =(int)((-view.scrollOffset +e.getY())/view.itemHeight);
  
        if (idx <view.items.length)
        	if (view.tapListener !=null)
        		 view.tapListener.onItemTap(idx);
      
        return false;
    }

  
     
    public boolean onDown(MotionEvent e) {
        view.handler.removeCallbacks(view.flingRunnable);

        float y=-view.scrollOffset +e.getY() ;
                          
        view.selectedIndex=(int)(y/view .itemHeight);
        view.invalidate();
    
        return true;
    }
      
        
    public boolean onSingleTapUp(MotionEvent e) {
    	return true;
    }

  
     
    public boolean onFling(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        // A negative scrollbarLength means every row fits in the view, so flings and scrolls are
        // ignored.
        if  (view.scrollbarLength<0)
            return false;

        view.selectedIndex=-1;
        view.pressedIndex=-1;
        view.longPressedIndex=-1;
        view.touchDownX=(int)downEvent.getX();
        view.velocity=velocityY;
          
        view.handler.removeCallbacks(view.flingRunnable);
        // The first frame runs at once, and FlingRunnable4 reposts each later frame through
        // handler.
        view.flingRunnable.run();
    return false;
    }

  
    
    public boolean onScroll(MotionEvent downEvent, MotionEvent currentEvent, float deltaX, float deltaY) {
        if(view.scrollbarLength<0)
            return false;

        view.selectedIndex=-1;
        view.pressedIndex=-1;
        view.longPressedIndex=-1;
                
        // deltaY is positive when the finger moves up, so subtracting it moves the content with
        // the finger.
        view.setScrollOffset(view.scrollOffset-deltaY);
        view.invalidate();
        return false;
    }

    
    
    public void onLongPress(MotionEvent e)
    {
    	     int  idx =(int)((-view.scrollOffset +e.getY())/view.itemHeight);

    	   	  if((idx < view.items.length)&&(view.longPressListener!=null))
    		      view.longPressListener.onItemLongPress(idx);
    }

	

      
	}
