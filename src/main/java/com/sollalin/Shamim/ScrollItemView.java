/*
 * Scrollable list of TextLayout items drawn as alternating rows, with a highlighted selection and
 * a custom scrollbar. Each item adds its scroll range to contentHeight, and scrollOffset runs from
 * 0 at the top to negative values below, kept in range by clampScroll. ListGestureListener feeds
 * touches to it, and FlingRunnable animates flings on the shared handler. onDraw recomputes
 * scrollBarLength every frame, and a value of -1 tells the listener not to scroll.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class ScrollItemView extends View implements View.OnTouchListener {
	GestureDetector gestureDetector;
	Bitmap scrollDownBitmap;
	Bitmap scrollTopBitmap;
	Bitmap scrollButtonBitmap;
	float velocity = 0;
	float friction = .95f;
	float minVelocity = 5;
	long frameDelay = 30;// milliseconds
	float scrollOffset = 0;
	Vector items = new Vector();
	public Handler handler = new Handler();
	Runnable flingRunnable = new FlingRunnable(this);
	Paint paint = new Paint();
	int viewWidth;
	int viewHeight;
	int screenWidth = 0;
	int screenHeight = 0;
	float scrollMargin = 0;
	float padding = 5;
	float scrollBarSpace = 0;
	float scrollBarLength = 30;// -1 if not scrollable
	float lineSpacing = 2.1f;
	Context context;
	public String text = "";
	float defaultItemHeight = 70;	
	ItemClickListener itemClickListener;
	
	public int backgroundColor = Color.argb(255, 252, 248, 234);
	public int textColor = Color.BLACK;
	
	/**
	 * Recomputed in the constructor once the text size is set; this initial value uses the default
	 * paint size.
	 */
	float lineHeight = lineSpacing * paint.getTextSize();

	Paint grayPaint = new Paint();
		
	int evenRowColor = Color.argb(255, 255, 251, 244);
	int selectedRowColor = Color.argb(255, 242, 238, 224);
	/**
	 * -1 means no selection, so taps raise no click.
	 */
	int selectedIndex = -1;

	float contentHeight = 0;

	void setOnItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	public ScrollItemView(Context context) {
		super(context);		
		this.context = context;

		paint.setTextSize(MultiRes.textSize); 
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "t4.shm"));	
	
		lineHeight = lineSpacing * paint.getTextSize();
		
		Resources r = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inScaled false keeps the bitmaps at their pixel size instead of scaling them for screen
		// density.
		options.inScaled = false;	
		
		screenWidth = r.getDisplayMetrics().widthPixels;
		screenHeight = r.getDisplayMetrics().heightPixels;
		
		// Padding and the scrollbar gutter scale with screen width using integer division; for
		// example, 1080 px gives 21 and 36.
		padding = screenWidth/50;
		scrollBarSpace  = screenWidth/30;
		
		grayPaint.setColor(Color.GRAY);
		scrollDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scrolldown,options);
		scrollTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scrolltop,options);
		scrollButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.srcollbutton,options);
		
		gestureDetector = new GestureDetector(context, new ListGestureListener(ScrollItemView.this));
	}
		
	/**
	 * contentHeight must grow with each item for clamping and the scrollbar to work; clearItems is
	 * the only place it is reset.
	 */
	void addItem(TextLayout t) {
		items.add(t);
		contentHeight += t.getScrollRange();		
	}
	
	/**
	 * Hides the bar (-1) when the content fits; otherwise the length is viewHeight squared over
	 * contentHeight, for example 800*800/3200 = 200.
	 */
	void updateScrollBar() {
		if (contentHeight<viewHeight) {
			scrollBarLength =-1;
			return;
		}		
		scrollBarLength = (viewHeight*viewHeight)/contentHeight;		
	}
		
	void clearItems() {
		items.clear();
		contentHeight = 0;		
		scrollOffset = 0;
		// Stopping a pending fling keeps it from scrolling the emptied list.
		handler.removeCallbacks(flingRunnable);
	}
	
	/** Clamp scroll value so that it won't go over the limit */
	boolean clampScroll(float offset) {
		// Reduce scroll distance if necessary
		boolean scrollContinues = true;
		// offset is the new absolute offset, not a delta; callers add their delta first. Returns
		// false when either end was hit.
		scrollOffset= offset;
		// Hitting either end also cancels any queued fling frame.
		if (scrollOffset>0) {		
			handler.removeCallbacks(flingRunnable);
			scrollOffset = 0;
			scrollContinues = false;
		}
		else if (scrollOffset<-contentHeight+ viewHeight) {
			handler.removeCallbacks(flingRunnable);
			scrollOffset = -contentHeight+ viewHeight;			
			scrollContinues = false;
		}
		return scrollContinues;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		return gestureDetector.onTouchEvent(event);
	}
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	public void onDraw(Canvas canvas) {
		updateScrollBar();		
		canvas.drawColor(backgroundColor);				
		// Items are laid out from scrollOffset plus half a line, each advancing ypos by its scroll
		// range; only items overlapping the view are drawn, but every item advances ypos.
		float ypos = scrollOffset+lineHeight/2;
		for (int i=0; i<items.size(); i++) {			
			TextLayout item = (TextLayout)items.get(i);
			if (ypos>-item.getScrollRange() && ypos<viewHeight+lineHeight/2) {
				// Mark selected item with different background
				if (i==selectedIndex) {
					Paint pbg = new Paint();
					pbg.setColor(selectedRowColor);
					RectF rec = new RectF(0, ypos-lineHeight/2, viewWidth, ypos-lineHeight/2+item.getScrollRange());
					canvas.drawRect(rec, pbg);
				}
				else if (i%2==0) {
					Paint pbg = new Paint();
					pbg.setColor(evenRowColor);
					RectF rec = new RectF(0, ypos-lineHeight/2, viewWidth, ypos-lineHeight/2+item.getScrollRange());
					canvas.drawRect(rec, pbg);
				}
								
				// Draw the item
				item.drawLayout(canvas, ypos);
				
				Paint p1 = new Paint();
				p1.setColor(Color.argb(100, 0, 0, 0));
				
				// A translucent separator is drawn along the top edge of each visible row.
				canvas.drawLine(0, ypos-lineHeight/2, viewWidth, ypos-lineHeight/2, p1);
			}			
			ypos += item.getScrollRange();								
		}
						
		if (scrollBarLength !=-1) {
			float thumbPos = 0;				
			//draw scrollbar buttons					
			float thumbHeight = 2*viewHeight/3;					
			canvas.setDensity(scrollButtonBitmap.getDensity());
			canvas.drawBitmap(scrollTopBitmap, -5+ scrollBarSpace /2,  viewHeight/2- thumbHeight/2 - scrollTopBitmap.getHeight(), paint);
			canvas.drawBitmap(scrollDownBitmap, -5+ scrollBarSpace /2,  viewHeight/2+ thumbHeight/2, paint);
				
			Paint p = new Paint();
			p.setColor(Color.rgb(225,199,146));			
			
			canvas.drawRect(scrollBarSpace /2, viewHeight/2- thumbHeight/2,  scrollBarSpace /2+ scrollButtonBitmap.getWidth(), viewHeight/2+ thumbHeight/2, p);
				
			// The thumb moves along the track minus its own height in proportion to the scroll;
			// for example, an offset of -1200 out of a 2400 px range puts it halfway.
			thumbPos = Math.abs(scrollOffset)*(thumbHeight-scrollButtonBitmap.getHeight())/(contentHeight-viewHeight);				
							
			canvas.drawBitmap(scrollButtonBitmap, scrollBarSpace /2, (viewHeight/2- thumbHeight/2)+ thumbPos, paint);				
		}				
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);		
	}
}
