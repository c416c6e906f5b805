/*
 * Turns touches on a ScrollItemView into selection, clicks and scrolling. A press stops any fling
 * and selects the item under the finger, and a confirmed tap reports that item. Drags and flings
 * move the offset unless the content fits, which scrollBarLength marks with -1.
 */
package com.sollalin.Shamim;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ListGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final ScrollItemView view;

    ListGestureListener(ScrollItemView view)
    {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
    	//Raise item click event
    	if (view.selectedIndex!=-1)
    		view.itemClickListener.onItemClick(view.selectedIndex);
        return false;
    }
     
    @Override
    public boolean onDown(MotionEvent e)
    {
                     
        // Removing the pending frame makes a touch stop a running fling at once.
        view.handler.removeCallbacks(view.flingRunnable);
    	     
   		//Get selected index
   		float offset = view.scrollOffset;		
   		// Item heights are summed starting from the current scroll offset, and the first item
   		// whose bottom lies below the touch y is selected; a touch below every item leaves the old
   		// selection in place.
   		for (int i=0;i<view.items.size();i++) {   			
   			offset +=((TextLayout)view.items.get(i)).getScrollRange();
   			if (e.getY()<offset) {
   				view.selectedIndex = i;
   				break;
   			}   			
   		}   		(view).invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {            
    	//Nothing
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	if (view.scrollBarLength == -1) {
    		//no fling
    		return false;
    	}
    	view.velocity = velocityY;        
        view.handler.removeCallbacks(view.flingRunnable);
        view.flingRunnable.run();

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float scrollX, float scrollY)
    {
    	if (view.scrollBarLength == -1) {    		
    		//no scroll
    		return false;
    	}
    	scrollX = -scrollX;    
        scrollY = -scrollY;

        view.clampScroll(view.scrollOffset + scrollY);
        view.invalidate();
        return false;
    }

	
}
