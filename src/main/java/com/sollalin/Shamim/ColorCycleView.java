/*
 * Custom view that hands all painting to the hosting Estekhareh activity's drawFrame, with
 * anti-aliasing and bitmap filtering forced on the canvas. Touches go through a GestureDetector to
 * SwatchGestureListener, which cycles colorIndex on taps and shifts scrollOffset on horizontal
 * drags. A fling hands off to SwatchFlingRunnable, which the shared handler reposts every
 * frameDelay ms while friction decays flingVelocity. The context passed in must be an Estekhareh,
 * because onDraw casts it.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ColorCycleView extends View implements View.OnTouchListener {

	public Handler handler;

	float flingVelocity = 0;
	float friction = .95f;
	float minVelocity = 5;
	long frameDelay = 30; // milliseconds

	float scrollOffset = 0;

	// view size
	int viewWidth, viewHeight;
	int originX = 435, originY = 260, limitX = 1085, limitY = 1140;
	int rowIndex = 0, columnIndex = 0;
	float startOffset = 0, lineLength = 70;

	Runnable flingRunnable;
	Paint p = new Paint();
	Context context;
	public int colorIndex = 0;
	GestureDetector gestureDetector;

	/**
	 * Unlike ScrollableTextView, this stores the offset without any clamping.
	 */
	void setScrollOffset(float offset) {
		scrollOffset = offset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return gestureDetector.onTouchEvent(e);
	}
	
	public ColorCycleView(Context context) {
		super(context);
		this.context = context;
		PageView.setLayerType(this);
		p.setTextSize(40);
		p.setTextAlign(Paint.Align.RIGHT);
		p.setFilterBitmap(true);
		p.setAntiAlias(true);
		p.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"t3.shm"));
		
		gestureDetector = new GestureDetector(context,
				new SwatchGestureListener(this));
		flingRunnable = new SwatchFlingRunnable(this);
		handler = new Handler();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);

	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
		
			PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
					Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG
					);
			canvas.setDrawFilter(pfd);
			
			((Estekhareh)context).drawFrame(canvas, viewWidth, viewHeight, p,false);
		} catch (Exception e) {
			Log.d("ERROR", e.getMessage());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
