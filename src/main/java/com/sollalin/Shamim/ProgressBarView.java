/*
 * Draws a thin horizontal bar that fills over time. startTicking posts ProgressTickRunnable on the
 * handler, each tick raises progress and redraws, and onDraw fills progress/maxProgress of the
 * width. stopTicking cancels pending ticks, and reset also sets progress back to zero.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.View;

public class ProgressBarView extends View
{
	Paint paint = new Paint();
	int screenWidth = 0;
	

	int measuredWidth;
	int measuredHeight;
	int barHeight = 4;
	int barColor = Color.rgb(0x33, 0xB5, 0xE5);
	/**
	 * At 100 added every 100 ms, reaching this value takes 10000 ticks, about 1000 seconds.
	 */
	int maxProgress = 1000000;
	int progress = 0;
	int progressStep = 100;
	Handler handler;
	Runnable tickRunnable;

	public String text;
	

	Context ctx;

	public ProgressBarView(Context context)
	{
		super(context);
		ctx = context;
		handler = new Handler();
		tickRunnable = new ProgressTickRunnable(this);
		
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setColor(barColor);


		Resources r = context.getResources();

		
		screenWidth = r.getDisplayMetrics().widthPixels;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Always sets the height to barHeight (4 px), whatever heightMeasureSpec asks for.
		setMeasuredDimension(measuredWidth, barHeight);
	}

	/**
	 * Returns "" in place of null.
	 */
	public String getText()
	{
		if (text != null)
			return text;
		else
			return "";
	}

	@Override
	public void onDraw(Canvas c)
	{
		// Casts to float so the division is not done in integers: progress 250000 on a 400 px
		// canvas fills 100 px.
		float fillWidth = (float)progress / maxProgress* c.getWidth();
		paint.setColor(barColor);
		c.drawRect(0, 0, fillWidth, barHeight, paint);
		
		paint.setColor(Color.BLACK);
		// Draws a 1 px black line along the top of the filled part.
		c.drawRect(0, 0, fillWidth, 1, paint);
	}

	void startTicking()
	{
		handler.postDelayed(tickRunnable, progressStep);
	}

	void stopTicking()
	{
		handler.removeCallbacks(tickRunnable);
	}

	void reset()
	{
		stopTicking();
		progress = 0;
		invalidate();
	}
}
