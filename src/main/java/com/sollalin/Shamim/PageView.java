/*
 * Custom view that shows the host's pages and turns touches into scrolling, seeking and selection
 * through PageGestureListener. The scroll position lives on the MultiRes host as scrollOffset,
 * which is 0 at the top and negative further down, and it is clamped here. Drawing is delegated to
 * host.drawPage. A fling is a PageFlingRunnable posted on this view's handler, and on finger-up a
 * pending sidebar seek is committed before the gesture detector sees the event.
 */
package com.sollalin.Shamim;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PageView extends View implements View.OnTouchListener {
	GestureDetector gestureDetector;
	
	List pageList = new ArrayList();
	
	Paint paint = new Paint();
	int viewWidth;
	int viewHeight;
	
	long frameDelay = 30;//milliseconds	
	float flingVelocity = 0;
	/**
	 * Velocity is multiplied by .96 each frame, and the fling stops once its magnitude is 10 or
	 * less.
	 */
	float flingFriction = .96f;
	float minFlingVelocity = 10;
	
	public Handler handler = new Handler();
	Runnable flingRunnable = new PageFlingRunnable(this);
	boolean canScroll = true;
	public Vector wordRects ;
	public Vector hintRects;

	int pageIndex = 0;	
	Toast toast = null;	//showing hint
	
	/**
	 * Set while playNextSura swaps suras; it blocks flings until the next scroll clears it.
	 */
	boolean flipping = false;	
	final float density = getResources().getDisplayMetrics().density;;
	
	MultiRes host;
	public boolean swipeEnabled = true;
	
	public PageView(Context context) {
		super(context);
		setLayerType(this);
		
		// The context must be the MultiRes activity, or this cast throws a ClassCastException.
		host = (MultiRes)context;
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		paint.setColor(Color.RED);		
		paint.setAntiAlias(true);

		gestureDetector = new GestureDetector(context, new PageGestureListener(PageView.this));
	}
		
	/**
	 * Loads the next sura and resumes playing only if it was playing and playContinuous is on.
	 * Scrolling is disabled during the load; afterwards the current and start ayah and the scroll
	 * position return to the top, and contentHeight is set to -1.
	 */
	void playNextSura() {
		flipping = true;						
		PlaybackState previousState = host.playbackState;
		
		dirty = false;		
		canScroll =false;		
		if (host.playContinuous==false)
			previousState=PlaybackState.Stop;
		host.haltPlayback();		
		host.loadSura(host.suraNumber+1);
		host.currentAyah = host.startAyah = 0;
		if (previousState==PlaybackState.Play) {
			host.play();
		}
		canScroll = true;		
		host.contentHeight = -1;					
		host.scrollOffset = 0;		
		
		invalidate();							
	}
	
	
	/**
	 * Software layer only when MainForm.is422Value is set, and only from API 11, where
	 * setLayerType exists.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)	
	public static void setLayerType(View view) {
		// conditionally use LAYER_TYPE_SOFTWARE if SDK version >= 11
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB && MainForm.is422Value) {
		      view.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
		 }
	}
	
	void resetTouchState() {
		handler.removeCallbacks(flingRunnable);
	}
	
	/**
	 * The range is contentHeight - viewHeight below 0; for example, contentHeight 3000 with
	 * viewHeight 800 allows -2200 to 0, and a positive value snaps to 0.
	 */
	public void setScrollOffset(float dist) {		
		host.scrollOffset = dist;			
		/* Clamp dist */
		if(host.scrollOffset >=0)
			host.scrollOffset = 0;
        else if (host.scrollOffset <=-host.contentHeight +viewHeight)
        	host.scrollOffset = -host.contentHeight +viewHeight;        	
    }	
				
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {  
		if (host==null)
			return;
		if (host.drawingSuspended)
			return;				
		try {
		int pageIndex = findPageIndex(host.scrollOffset);    			
		// A paused ayah whose index differs from the page index found here is demoted to Stop.
		if(host.playbackState ==PlaybackState.Pause&& pageIndex!= host.currentAyah)
			host.playbackState = PlaybackState.Stop;    	
		host.drawPage(canvas, viewWidth,viewHeight, host.scrollOffset);	        
			
		
		Paint brushPaint = new Paint();
		brushPaint.setStyle(Paint.Style.STROKE);
		
		// When showRects is on, word rectangles are outlined line by line in colours that cycle
		// red, yellow, green.
		if (showRects) {
			for(int p1 = 0; p1< wordRects.size(); p1++)
			{
				Vector pageRec = (Vector) wordRects.get(p1);					
				
				for (int j=0;j<pageRec.size();j++) {
					Vector lineRec = (Vector) pageRec.get(j);
					brushPaint.setColor(highlightColors[j%3]);							
					for (int i=0;i<lineRec.size();i++) {			 
						RectF r1 = (RectF)lineRec.elementAt(i);
						canvas.drawRect(r1,brushPaint);
					}
				}
			}			
		}
		
		}
		catch (Exception e) {
			Log.d("error",e.getMessage());
		}
	}	
	
	int[] highlightColors = new int[]{Color.RED,Color.YELLOW,Color.GREEN};
	
	/**
	 * Returns the i whose lineOffsets span from i to i+1 contains -host.scrollOffset; for example,
	 * offsets 0, 400, 900 with a scroll of -500 give 1, and a position past the last offset gives
	 * 0.
	 */
	int findPageIndex(float ydis) {					
		for (int i=0;i<(host.lineOffsets.size()-1);i++)
	    {
	    	if (-host.scrollOffset  >= (Float)host.lineOffsets.elementAt(i) && -host.scrollOffset  <= (Float)host.lineOffsets.elementAt(i+1)) 
	    		return i;
	    }		
		return 0;
		
	}
	
	PointF touchPoint = new PointF();		
	boolean showRects = false;
	float zoomRatio = .8f ;
	Boolean dirty = false;
	long lastScrollTime = 0;
	float lastX = 0;
	float lastY = 0;	
				
	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		// Finger-up ends a sidebar seek; seekPosition is 1-based, so seekTo receives it minus one.
		if (event.getAction()==MotionEvent.ACTION_UP) { 
			if (host.seeking) {
				host.seeking = false;
				host.seekTo(host.seekPosition-1);				
			}
		}
		
		return gestureDetector.onTouchEvent(event);
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);		
	}
}
