/*
 * Interprets gestures on the page view for its MultiRes host. Touches left of sideBarWidth belong
 * to a sidebar: a tap there opens the panel, and a drag picks a seek line that PageView applies on
 * finger-up. Elsewhere, a tap chooses the ayah to start from and restarts playback if it is
 * playing. A long press selects the word under the finger, a double tap shows that word's hint as
 * a toast, and drags and flings scroll the page.
 */
package com.sollalin.Shamim;

import android.graphics.RectF;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import java.util.Vector;

class PageGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final PageView view;

    PageGestureListener(PageView view)
    {
        this.view = view;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
    	// Only presses outside the sidebar stop a running fling, so touching the sidebar leaves
    	// the fling going.
    	if (e.getX()>view.host.sideBarWidth) {
	        view.handler.removeCallbacks(view.flingRunnable);
    	}
    	return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {        
    	// The tap y is turned into a content y by subtracting the negative scrollOffset before
    	// lineAt; a miss (-1) falls back to the current ayah.
    	view.host.startAyah = view.host.lineAt((int)e.getY()-(int)view.host.scrollOffset);
        if(view.host.startAyah == -1)
            view.host.startAyah = view.host.currentAyah;         
        
        android.util.Log.d("selected", view.host.startAyah +","+e.getY()+","+view.host.scrollOffset+","+view.host.lineOffsets.elementAt(view.host.currentAyah));
        
        // Choosing another ayah during playback stops the player and plays from the tapped ayah;
        // otherwise the tap only redraws, and opens the panel when it lands in the sidebar.
        if (view.host.playbackState ==PlaybackState.Play && view.host.startAyah!=view.host.currentAyah) {
        	view.host.currentAyah=view.host.startAyah;         
        	view.host.tartilPlayer.stop();
            view.host.play();
        } else {
        	view.invalidate();
        	if (e.getX()<view.host.sideBarWidth)
        		view.host.showPanel(true);
        }        
        return true;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {    	
    	if (e.getX()<view.host.sideBarWidth)
    			return;
        int ayahOffset=0;  
         
         // Word selection is blocked while playing.
         if (view.host==null  || view.host.playbackState == PlaybackState.Play)
        	 return;
         
         try {
	         // wordRects nests pages, then lines, then rectangles; the first rectangle containing
	         // the touch wins, and its line index j within the page is what selectWord receives
	         // along with the ayah.
	         for(int p = 0; p< view.wordRects.size(); p++)
	     	{
	     		Vector pageRec = (Vector) view.wordRects.get(p);					
	     		boolean found=false;
	     		for (int j=0;j<pageRec.size();j++) {
	     			Vector lineRec = (Vector) pageRec.get(j);
	     			for (int i=0;i<lineRec.size();i++) {			 
	     	    		RectF r1 = (RectF)lineRec.elementAt(i);
	     	    		
	     	    		if (r1.contains( e.getX(), e.getY())) {
	     	    			ayahOffset = view.host.lineAt((int)e.getY()-(int)view.host.scrollOffset);
	     	    			view.host.selectWord(view.host.firstAyah +ayahOffset,j);	     	    			
	     	    			
	     	    			Log.d("hint", view.host.firstAyah +","+ ayahOffset+","+p+","+j);
	     	    			found = true;
	     	    			break;
	     	    		}
	     	    	}
	     			if (found) break;
	     		}
	     		if (found) break;
	     	}
         } catch (Exception ex) {}         
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	if (e1.getX()<view.host.sideBarWidth && e2.getX()<view.host.sideBarWidth)
    		return false;
    	// flipping is set by playNextSura and cleared by the next scroll, so no fling can start in
    	// between.
    	if (!view.swipeEnabled || view.flipping)
        	return false;
    	
    	view.flingVelocity = velocityY;    	
    	view.flingRunnable.run();
    	return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	// Any scroll clears the flip lock set by playNextSura.
    	view.flipping = false;
    	if (!view.canScroll)
    		return false;    	
    	// Dragging in the sidebar maps finger height to a 1-based line within firstAyah..lastAyah,
    	// e.g. 10 lines at 45% height gives ceil(4.5) = 5.
    	if (e1.getX()<view.host.sideBarWidth && e2.getX()<view.host.sideBarWidth)	{
    		view.host.seeking = true;
    		float fraction = e2.getY()/view.getHeight();
    		view.host.seekPosition= (int)Math.ceil(fraction*(view.host.lastAyah-view.host.firstAyah+1));
    		if(view.host.seekPosition > view.host.lastAyah-view.host.firstAyah+1)
    			view.host.seekPosition=view.host.lastAyah-view.host.firstAyah+1;
    		if(view.host.seekPosition < 1)
    			view.host.seekPosition=1;    		
    		view.invalidate();
    		return false;
    	} else {
    		// Once a sidebar seek has begun, drags that leave the sidebar are ignored until
    		// finger-up clears seeking in PageView.
    		if (view.host.seeking) return false;
    		view.host.seeking = false;
	        // GestureDetector reports distance as old minus new position, so negating it makes the
	        // content follow the finger.
	        distanceX = -distanceX;
	        distanceY = -distanceY;
	        if (view.swipeEnabled) {
	        	view.setScrollOffset(view.host.scrollOffset+distanceY);
	        	view.lastScrollTime = System.currentTimeMillis();
	        	view.invalidate();
	        }
    	}
    	return false;
    }
        
    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
    	int ayahOffset=0;  

    	if (e.getX()<view.host.sideBarWidth)
    		return false;
        
        // This is the same page, line and rectangle walk as the long press, but over hintRects.
        // Any earlier toast is cancelled first, and the new one is anchored at the rectangle's
        // left edge and placed above its top by the toast view's height.
        for(int p= 0;p<view.hintRects.size();p++)
    	{
    		Vector pageRec = (Vector) view.hintRects.get(p);
    		boolean found=false;
    		for (int j=0;j<pageRec.size();j++) {
    			 Vector lineRec = (Vector) pageRec.get(j);
    			for (int i=0;i<lineRec.size();i++) {
    			 
		    		RectF r1 = (RectF)lineRec.elementAt(i);
	    	    	if (r1.contains( e.getX(), e.getY())) {
	    	    		found=true;
	    	    		
	    	    		if (view.toast!=null) view.toast.cancel();	    	    		
	    	    		ayahOffset = view.host.lineAt((int)e.getY()-(int)view.host.scrollOffset);
	    	    		view.toast =Toast.makeText(view.host.context,view.host.getHint(ayahOffset+view.host.firstAyah,j),Toast.LENGTH_LONG);	    	    	
	    	    		view.toast.setGravity(Gravity.TOP|Gravity.LEFT,
	    	    				(int)((RectF)lineRec.elementAt(i)).left, 
	    	    				(int)((RectF)lineRec.elementAt(i)).top - view.toast.getView().getHeight());
	    	    		view.toast.show();
	    	    		    		    		
	    	    		break;
	    	    	}
	    	    }   			
    			if (found) break;
    		}
    		if (found) break;
    	}
        
    	return false;
    }	
}
