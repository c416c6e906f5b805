/*
 * Turns gestures into scrolling, flinging and selection changes by writing the view's fields and
 * invalidating it. Double tap toggles select mode. In select mode, onDown picks a handle from the
 * last draw's rectangles, onScroll moves it, and a confirmed single tap opens the action dialog.
 * Otherwise onScroll and onFling scroll only when thumbLength is not -1.
 */
package com.sollalin.Shamim;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TextGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ScrollTextView view;
	
	TextGestureListener(ScrollTextView _view)
	{
		super();
		view = _view;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) 
	{

		if(view.selectMode)
		{
			view.showActionDialog();
		}
		return false;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		if(!view.selectMode)
		{
			view.draggingStart = true;
			view.draggingEnd = true;
			
			view.justSelected = true;
			
			view.selectEndLine = view.selectStartLine = (int) ((e.getY() + Math.abs(view.scrollOffset) - (view.lineH/2))/view.lineH);
			// A start cut-off at the right edge and an end cut-off at the scrollbar width select
			// the whole tapped line.
			view.selectStartX = view.viewWidth ;
			view.selectEndX = (int)view.scrollbarWidth ;							
			view.selectMode = true;
		}
		else
			view.selectMode = false;
		view.invalidate();
		return true;
	}

    @Override
	public boolean onDown(MotionEvent e) 
	{
		// Any touch stops a running fling.
		view.handler.removeCallbacks(view.flingRunnable);
		if(view.prevStartBitmapRec.contains(e.getX() , e.getY() )) 
        {
                view.draggingStart = true;            
        }
        else if(view.prevEndBitmapRec.contains(e.getX() , e.getY() )) 
        {
                view.draggingEnd = true;
        }
        else if(view.selectMode){
        	view.draggingEnd = view.draggingStart = false;
        }
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) 
	{
		
		
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velX, float velY) {
		if(view.thumbLength != -1)
		{
			view.flingVelocity = velY;

			view.handler.removeCallbacks(view.flingRunnable);
			// Runs the first frame at once; FlingAnimator reposts itself.
			view.flingRunnable.run();
		}
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent start, MotionEvent current, float diffx, float diffy)
	{
		if(view.selectMode)
		{
			if(view.draggingStart )
			{
	           // A dragged handle follows the finger and returns before the scroll code, so the
	           // content does not move.
	           view.selectStartLine = (int) ((current.getY() + Math.abs(view.scrollOffset) - (view.lineH/2))/view.lineH);
	           view.selectStartX = (int) (current.getX());
	           view.invalidate();
	           return false;
			}          
			else if(view.draggingEnd )
			{
                view.selectEndLine = (int) ((current.getY() + Math.abs(view.scrollOffset) - (view.lineH/2))/view.lineH);
                view.selectEndX= (int) (current.getX());
                view.invalidate();
                return false;
			}			
		}
		
		if(view.thumbLength != -1)
		{
			// diffy is the previous y minus the current y, so an upward finger motion is positive
			// and moves the text up.
			view.setScrollOffset(view.scrollOffset - diffy);
			view.invalidate();
		}
		
		return false;
	}

}
