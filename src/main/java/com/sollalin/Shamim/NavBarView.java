/*
 * Draws a header bar for PageView2's columns: gray cells split at margin, 2*margin and width minus
 * margin, separator images on those boundaries, fixed labels over the columns in the asset font,
 * and a bottom line. Cell edges come from the controller's margin and numberWidth, so the header
 * lines up with the columns that view scrolls. onMeasure sets the text size and half the
 * MarqueeView bar height. onDraw recomputes the full bar height for the text baseline and decodes
 * the separator image.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

public class NavBarView extends View {  
	PageView2 controller;
	Paint paint = new Paint();
	int viewWidth, viewHeight;
	int screenWidth = 0;
	int barHeight = 4;  
	int textColor = 0xff000000;
	Context context;
	int scrollLimit = 10000;
	int scrollOffset = 0;
	String label = "";

	public NavBarView(Context context, PageView2 owner){
		super(context);
		this.context = context;
		controller = owner;
		//font
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		Typeface font = Typeface.createFromAsset(context.getAssets(), "t1.shm");
		paint.setTypeface(font);
		paint.setColor(textColor);
	}
	@Override 
	protected void onMeasure(int wMeas, int hMeas){
		viewWidth = MeasureSpec.getSize(wMeas);
		viewHeight = MeasureSpec.getSize(hMeas);

		Resources r = context.getResources();
		float buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, r.getDisplayMetrics());

		float fontsize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics());
		// Text is 72% (0.9*0.8) of 24dp so it fits the half-height bar: at density 2, 48px becomes
		// 34.56px.
		paint.setTextSize(fontsize*0.9f*0.8f);

		barHeight = 3*(int)buttonHeight/2; 
		if(barHeight>r.getDisplayMetrics().heightPixels/9){
			barHeight = (int)(0.8*barHeight);
		}
		// Half the full bar height. At density 2 on a tall screen, 135 becomes 67.
		barHeight = barHeight / 2;

		setMeasuredDimension(viewWidth,barHeight);
	}
	public String getText() { 
		return text != null ? text : ""; 
	}
	public String text;
	@Override  
	public void onDraw(Canvas canvas){
		Resources r = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false; 
		screenWidth = r.getDisplayMetrics().widthPixels;
		float buttonHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, r.getDisplayMetrics());
		// full bar height, used for the text baseline
		int textBase = 3*(int)buttonHeight/2;
		// The baseline uses the unhalved height, so textBase/3 falls about two thirds of the way
		// down this bar: textBase 135 gives baseline 45 in a 67px bar.
		if(textBase>r.getDisplayMetrics().heightPixels/9)textBase = (int)(0.8*textBase); 

		Bitmap separator = BitmapFactory.decodeResource(r, R.drawable.sh,options);
		// Turns on antialiasing and bitmap filtering for every draw on this canvas, including the
		// stretched separators.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
		canvas.drawColor(Color.rgb(46, 46, 46));


		paint.setColor(Color.GRAY);
		canvas.drawRect(0,0,controller.margin,canvas.getHeight(),paint);
		paint.setColor(Color.GRAY);
		canvas.drawRect(controller.margin,0,2*controller.margin,canvas.getHeight(),paint);
		paint.setColor(Color.GRAY);
		canvas.drawRect(2*controller.margin,0,canvas.getWidth()-controller.margin,canvas.getHeight(),paint);
		paint.setColor(Color.GRAY);
		canvas.drawRect(canvas.getWidth()-controller.margin,0,canvas.getWidth(),canvas.getHeight(),paint);

		Rect source = new Rect(0,0,separator.getWidth(),separator.getHeight());
		// Separators sit at the left edge of the last, third and second cells, at their own pixel
		// width and stretched to full height.
		canvas.drawBitmap(separator,source,new Rect(canvas.getWidth()-controller.margin,0,canvas.getWidth()-controller.margin+separator.getWidth(),canvas.getHeight()),paint);
		canvas.drawBitmap(separator,source,new Rect(controller.margin*2,0,2*controller.margin+separator.getWidth(),canvas.getHeight()),paint);
		canvas.drawBitmap(separator,source,new Rect(controller.margin,0,controller.margin+separator.getWidth(),canvas.getHeight()),paint);
		
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER); 
		canvas.drawText("\u00bed\u00ff\u00c5", controller.margin/2, textBase/3,paint);
		canvas.drawText("Eq]",controller.margin*3/2, textBase/3,paint);
		// Centred over the numberWidth strip just left of the last cell. The next label is
		// right-aligned 3px left of that strip.
		canvas.drawText("\u00bdnI\u00b5{",canvas.getWidth()-controller.margin-controller.numberWidth/2f, textBase/3 ,paint);
		paint.setTextAlign(Paint.Align.RIGHT); 
		canvas.drawText("\u04b0 \u00b7H\u00bc\u00b9\u00f8", canvas.getWidth()-controller.margin-controller.numberWidth-3, textBase/3 ,paint);
		
		paint.setColor(Color.DKGRAY);
		// A one-pixel dark gray line along the bottom row.
		canvas.drawLine(0, canvas.getHeight()-1, canvas.getWidth(), canvas.getHeight()-1, paint);

	}
}
