/*
 * A button-like view drawn by hand. A left cap and a right cap are scaled to the view's height,
 * with a stretched middle pattern between them. The pressed flag selects the alternate cap images,
 * and highlighted adds a yellow wash. The text is drawn centred in the t1.shm font. onMeasure
 * takes whatever size the parent offers and sets the text size to half the height, so the text
 * always follows the measured height.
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
import android.view.View;

/**
 * Button made of a left cap, a right cap and a stretched pattern, with a yellow tint while
 * highlighted.
 */
public class HintView extends View {

	Paint paint = new Paint();
	int width, height;
	/**
	 * The screen size is read once in the constructor and used to derive gap and margin.
	 */
	int screenWidth = 0;
	int screenHeight = 0;
	float xOffset = 0;
	/**
	 * Defaults that the constructor replaces with fractions of the screen width.
	 */
	float gap = 5;
	float margin = 0;
	float minSize = 30;
	/**
	 * Public, so a touch handler can switch between the two sets of cap images before a redraw.
	 */
	public boolean pressed = false;
	boolean highlighted = false;
	Context context;

	public HintView(Context context) {
		super(context);
		this.context = context;
		
		// font
		paint.setTextSize(MultiRes.textSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		// Loaded from the app's assets on every construction; this typeface is kept for all text
		// drawn by the view.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"t1.shm");
		paint.setTypeface(font);
		paint.setColor(0xff000000);
		Resources r = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false; // Set so as to use the Drawable resource as
									// is.
		screenWidth = r.getDisplayMetrics().widthPixels;
		screenHeight = r.getDisplayMetrics().heightPixels;
		// Integer division; a 1080 px wide screen gives a gap of 21 and a margin of 36.
		gap = screenWidth / 50;
		margin = screenWidth / 30;
		this.setOnTouchListener(new PressStateListener(this));
	}

	@Override
	protected void onMeasure(int wMeas, int hMeas) {
		// The spec sizes are taken as they are, whatever the measure mode, so the parent's offered
		// size becomes the view's size.
		width = MeasureSpec.getSize(wMeas);
		height = MeasureSpec.getSize(hMeas);

		setMeasuredDimension(width, height);
		// Once measured, text size is half the height, replacing MultiRes.textSize.
		paint.setTextSize(height/2);
	}

	public String getText() {
		// Never returns null: an unset text reads as an empty string.
		return text != null ? text : "";
	}

	public String text;

	@Override
	public void onDraw(Canvas canvas) {
		// draw the background

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false; // Set so as to use the Drawable resource as
									// is.
		Resources r = getResources();
		Bitmap leftCap = null ;
		// pressed chooses the "n" cap images; highlighted only adds the tint.
		if(!pressed){
			leftCap = BitmapFactory.decodeResource(r, R.drawable.btnleft, options);
		}else{ 
			leftCap = BitmapFactory.decodeResource(r, R.drawable.btnleftn, options);
		}
		canvas.setDensity(leftCap.getDensity());
		// Cap width keeps the aspect ratio at this height; 30x120 at height 96 gives 24. The right
		// cap reuses this width.
		int capWidth = leftCap.getWidth() * height / leftCap.getHeight();
		
		Bitmap rightCap = null;
		if(!pressed){
			rightCap = BitmapFactory.decodeResource(r, R.drawable.btnright, options);
		}else{ 
			rightCap = BitmapFactory.decodeResource(r, R.drawable.btnrightn, options);
		}
	
		Bitmap pattern = BitmapFactory.decodeResource(r, R.drawable.btnpat, options);
		
		// The whole cap image is scaled into capWidth by height at the left edge.
		canvas.drawBitmap(leftCap, new Rect(0, 0, leftCap.getWidth(), leftCap.getHeight()),
				new Rect(0, 0, capWidth, height), paint);
		canvas.drawBitmap(rightCap, new Rect(0, 0, rightCap.getWidth(), rightCap.getHeight()),
				new Rect(width - capWidth, 0, width, height), paint);
		// The middle pattern is stretched over the gap between the caps; a 600 px wide view with
		// 24 px caps fills x 24 to 576.
		canvas.drawBitmap(pattern, new Rect(0, 0, pattern.getWidth(), pattern.getHeight()),
				new Rect(capWidth, 0, width-capWidth, height), paint);
		if(highlighted){
		    // Alpha 60 of 255 is roughly a 24% yellow wash over the whole button.
		    canvas.drawColor(Color.argb(60, 255, 255, 0));
		}
		// text is read directly rather than through getText, so setText must run before the first
		// draw.
		float textWidth = paint.measureText(text);
		// Right-aligned at centre plus half the width, so the text ends up centred; the baseline
		// sits at 5/8 of the height.
		canvas.drawText(text, width/2+textWidth/2,height/2+height/8, paint);
	}

	/**
	 * invalidate schedules a redraw, so the new text shows on the next onDraw.
	 */
	void setText(String t) {
		text = t;
		invalidate();
	}
	void setOnTouchListener(OnClickListener ocl){}
}
