/*
 * Draws a dark bar with left and right end images, a stretched pattern between them, and a
 * one-line message in the asset font. A message that fits is centred. A wider message is clipped
 * between the end pieces and slid back and forth by MarqueeRunnable, which moves scrollPos between
 * 0 and overflow on this view's handler. onMeasure sets the bar height, end widths and gap that
 * setMessage needs, so it runs setMessage again after measuring.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;

public class MarqueeView extends View {  
	Paint paint = new Paint();
	int measuredWidth, measuredHeight;
	int screenWidth = 0;
	int barHeight = 4;  
	int textColor = 0xff000000;
	Context context;
	int scrollLimit = 10000;
	int leftWidth, rightWidth, gap;
	int baseOffset = 0;
	boolean rtl = false;
	String message = "";
	int scrollPos = 0;
	/**
	 * Message width minus available width in pixels. A negative value means the text is centred. A
	 * positive value starts the marquee. At zero the text is drawn clipped but does not move.
	 */
	int overflow = -1;
	Handler handler = new Handler();
	int scrollStep = 2;
	Bitmap leftBitmap, rightBitmap, patternBitmap;
	Runnable scrollTask = new MarqueeRunnable(this);

	public MarqueeView(Context context){
		super(context);
		this.context = context;
		//font
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		Typeface font = Typeface.createFromAsset(context.getAssets(), "t1.shm");
		paint.setTypeface(font);
		paint.setColor(textColor);
		Resources r = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		screenWidth = r.getDisplayMetrics().widthPixels;
		leftBitmap = rtl?BitmapFactory.decodeResource(r, R.drawable.tleft,options):BitmapFactory.decodeResource(r, R.drawable.tlefts,options);
		rightBitmap = rtl?BitmapFactory.decodeResource(r, R.drawable.tright,options):BitmapFactory.decodeResource(r, R.drawable.trights,options);
		patternBitmap = BitmapFactory.decodeResource(r, R.drawable.tpats,options);
	}
	@Override 
	protected void onMeasure(int wMeas, int hMeas){
		measuredWidth = MeasureSpec.getSize(wMeas);
		measuredHeight = MeasureSpec.getSize(hMeas);
		Resources r = context.getResources();
		float buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, r.getDisplayMetrics());
		float fontsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics());
		paint.setTextSize(fontsize);
		// The bar is 1.5 times a 45dp button, cut to 80% when it exceeds a ninth of the screen
		// height. At density 2 the button is 90px and the bar 135px; on a 1200px-tall screen 135 >
		// 133, so the bar becomes 108.
		barHeight = 3*(int)buttonHeight/2; 
		if(barHeight>r.getDisplayMetrics().heightPixels/9)barHeight =(int)(0.8*barHeight);
		// The end images keep their aspect ratio at bar height.
		leftWidth = barHeight*leftBitmap.getWidth()/leftBitmap.getHeight();
		rightWidth = barHeight*rightBitmap.getWidth()/rightBitmap.getHeight();
		gap = barHeight/11; 
		setMeasuredDimension(measuredWidth,barHeight);
		// A message set before the first measure was sized without these lengths.
		setMessage(message, false);
	}
	public String getText() { 
		return text != null ? text : ""; 
	}
	public String text;
	@Override  
	public void onDraw(Canvas canvas){
		canvas.drawColor(Color.rgb(46, 46, 46));
		int leftW = barHeight*leftBitmap.getWidth()/leftBitmap.getHeight();
		int rightW = barHeight*rightBitmap.getWidth()/rightBitmap.getHeight();
		int gapX = barHeight/11;
		canvas.drawBitmap(leftBitmap,new Rect(0,0,leftBitmap.getWidth(),leftBitmap.getHeight()),new Rect(gapX,0,gapX+leftW,barHeight),paint);
		canvas.drawBitmap(rightBitmap,new Rect(0,0,rightBitmap.getWidth(),rightBitmap.getHeight()),new Rect(canvas.getWidth()-rightW-gapX,0,canvas.getWidth()-gapX,barHeight),paint);
		canvas.drawBitmap(patternBitmap,new Rect(0,0,patternBitmap.getWidth(),patternBitmap.getHeight()),new Rect(leftW+gapX,0,canvas.getWidth()-rightW-gapX,barHeight),paint);
		int msgwidth = (int)paint.measureText(message);
		if(overflow<0){
			// The baseline sits three fifths of the way down the bar.
			canvas.drawText(message,canvas.getWidth()/2-msgwidth/2,3*barHeight/5,paint);
		}else{
			canvas.save();
			// Clips to the space between the end pieces, widened by a quarter of the end width, so
			// the sliding text passes under their inner edges.
			canvas.clipRect(leftW+gapX-leftW/4,0,screenWidth-rightW-gapX+leftW/4+1,barHeight);
			// At scrollPos 0 the text is shifted left by overflow, so its right end shows. At
			// scrollPos equal to overflow its start meets the clip edge.
			canvas.drawText(message,leftW+gapX-leftW/4+scrollPos-overflow,3*barHeight/5,paint);

			canvas.restore();
		}
	}
	void setMessage(String message, boolean animate){ 
		// Each new message starts from the position where its right end is visible.
		scrollPos = 0;
		// Available width is the screen width minus both gaps and three quarters of each end
		// piece. Screen 1080, gap 12 and end widths 80 give 1080 - 2*(12+80-20) = 936.
		int maxLength = screenWidth - (gap+leftWidth-leftWidth/4+gap+rightWidth-rightWidth/4);
		int msgLength = (int)paint.measureText(message);
		overflow = msgLength - maxLength;
		this.message = message;
		if(animate) invalidate();
		// Pending steps are removed first so repeated calls do not stack marquee loops. A long
		// message waits 3 seconds before it starts moving.
		handler.removeCallbacks(scrollTask);
		if(overflow>0)handler.postDelayed(scrollTask, 3000);
	}
}
