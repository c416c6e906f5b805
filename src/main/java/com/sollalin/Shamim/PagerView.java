/*
 * Draws a horizontal page selector: page numbers slide through a central button between a previous
 * arrow and a next arrow. scrollOffset holds the position, with 0 for page 1 and -(n-1)*pageWidth
 * for page n. Gestures, the fling runnable and the snap runnable all change it through the shared
 * handler, and updateCurrentPage or goToPage report the new page. setOnPageChangedListener must be
 * called before any page change, because both of those methods call the listener.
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
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PagerView extends View implements View.OnTouchListener
{
	/**
	 * Main-thread handler shared by FlingRunnable2 and ScrollToPageRunnable to post their ticks.
	 */
	public Handler handler;

	/* fling variables */
	float flingVelocity = 0;
	/**
	 * Multiplies the velocity by this factor each 30 ms tick; the fling stops once the velocity is
	 * 50 px/s or less.
	 */
	float flingDecay = 0.95f;
	float flingMinVelocity = 50f;
	long flingRefresh = 30;
	float scrollOffset = 0;
	boolean flingForward = false;

	/**
	 * Milliseconds between 1 px snap steps, set by scrollTo.
	 */
	float snapDuration = 0;
	Runnable flingRunnable;
	float toPosition = 0;
	Runnable snapRunnable;

	float lastX = 0;
	/**
	 * Horizontal distance between neighbouring page numbers; the constructor replaces it with the
	 * width of "551".
	 */
	int pageWidth = 30;
	Paint p = new Paint();
	int displayWidth = 0;
	float edgeWidth = 5f;

	boolean dragging = false;
	boolean tapDown = false;

	public String text = "";
	int viewWidth;
	int viewHeight;
	float textHeight = 70f;
	public int backColor = Color.argb(255, 252, 248, 234);
	public int textColor = Color.BLACK;
	float scaledTextSize;
	float textSize;
	Context ctx;

	GestureDetector gestureDetector;
	Paint dividerPaint;
	private int itemsCount = 0;
	/**
	 * Items per page: 50 unless setPageSize is called.
	 */
	private int pageSize = 50;
	private int pageCount = 0;
	/**
	 * 1-based index of the page currently selected.
	 */
	int currentPage = 1;

	int screenHeight;

	int buttonWidth = 10;
	/**
	 * Screen x range of the bar's touch zone. onDraw sets it and isInsideBar reads it; both values
	 * are 0 until the first draw.
	 */
	int leftBound = 0;
	int rightBound = 0;

	float lastOffset = 0;

	private OnPageChangedListener pageListener;
	
	Bitmap buttonBitmap;
	Bitmap backgroundBitmap;
	Bitmap prevBitmap;
	Bitmap nextBitmap;
	
	/**
	 * Computes the height as 1.5 × 45 dp, shrinks it to 80% when it exceeds a ninth of the screen
	 * height, then takes 85%. At density 2 on a 1080 px tall screen: 135 > 120, so 108, which
	 * becomes 91.
	 */
	int computeHeight()
	{
		int h=0;
		int v = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics()) * 3 /2;
		if (v > screenHeight/9)
			h = (int)(v*0.8);
		else
			h = v;
				return (int) (h*0.85);
	}

	public PagerView(Context context)
	{
		super(context);
		ctx = context;
		handler = new Handler();
		flingRunnable = new FlingRunnable2(this);
		snapRunnable = new ScrollToPageRunnable(this);

		Resources r = context.getResources();
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				22F, r.getDisplayMetrics());
		p.setTextSize(textSize);
		p.setTextAlign(Paint.Align.CENTER);
		p.setFilterBitmap(true);
		p.setAntiAlias(true);
		p.setTypeface(Typeface.createFromAsset(context.getAssets(),"t4.shm"));

		scaledTextSize = MultiRes.lineSpacing * p.getTextSize();
		// Sets the page spacing to the width of a three-digit number in this font.
		pageWidth = (int) p.measureText("551");
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;

		backgroundBitmap = BitmapFactory.decodeResource(r, R.drawable.back_toolbar);
		buttonBitmap = BitmapFactory.decodeResource(r, R.drawable.pag);
		prevBitmap = BitmapFactory.decodeResource(r, R.drawable.prep);
		nextBitmap = BitmapFactory.decodeResource(r, R.drawable.nextp);

		screenHeight = r.getDisplayMetrics().heightPixels;
		displayWidth = r.getDisplayMetrics().widthPixels;
		// Integer division, so a 1080 px wide display gives 21.
		edgeWidth = displayWidth / 50;
		dividerPaint = new Paint();
		dividerPaint.setColor(Color.GRAY);

		gestureDetector = new GestureDetector(ctx, new PagerGestureListener(this));

	}

	void updateCurrentPage()
	{
		// Rounds to the nearest page: with pageWidth 40 and offset -70, (70 + 20) / 40 truncates
		// to 2, giving page 3.
		currentPage = (int) ((Math.abs(scrollOffset) + pageWidth / 2) / pageWidth) + 1;
		pageListener.onPageChanged(currentPage);
	}

	/**
	 * Clamps page to the range 1 to pageCount, then jumps there without animation. The listener
	 * fires only if the page actually changed.
	 */
	void goToPage(int page)
	{
		int target = page;
		if (target < 1)
			target = 1;
		else if (target > pageCount)
			target = pageCount;

		if (target != currentPage)
		{
			currentPage = target;
			scrollOffset = -(currentPage - 1) * pageWidth;
			invalidate();
			pageListener.onPageChanged(currentPage);
		}
	}

	/**
	 * Makes each 1 px snap step last 1000/|speed| ms; for example, speed 40 gives 25 ms per step.
	 */
	void scrollTo(int pos, float initSpeed)
	{
		float speed = Math.abs(initSpeed);
		snapDuration = (1 / speed) * 1000;
		toPosition = pos;
		handler.post(snapRunnable);
	}

	/**
	 * Stores offset but clamps it between 0 and -pageWidth*(pageCount-1); 5 pages of width 40
	 * allow values down to -160. When it clamps, it cancels the fling, updates the page and
	 * returns false.
	 */
	final boolean clampOffset(float offset)
	{
		boolean valid = true;
		scrollOffset = offset;
		if (offset > 0)
		{
			handler.removeCallbacks(flingRunnable);
			scrollOffset = 0;
			updateCurrentPage();
			valid = false;
		}
		else if (offset <= -pageWidth * (pageCount - 1))
		{
			handler.removeCallbacks(flingRunnable);
			scrollOffset = -pageWidth * (pageCount - 1);
			updateCurrentPage();
			valid = false;
		}
		return valid;
	}

	void setOnPageChangedListener(OnPageChangedListener listener)
	{
		pageListener = listener;
	}

	/**
	 * Both bounds are inclusive.
	 */
	boolean isInsideBar(float xPos)
	{
		return ((xPos >= leftBound) && (xPos <= rightBound));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Uses the parent's width but always takes the height from computeHeight, ignoring
		// heightMeasureSpec.
		viewHeight = computeHeight();
		setMeasuredDimension(viewWidth, viewHeight);
	}

	void setItemsCount(int count)
	{
		itemsCount = count;
		updatePageCount();
	}

	void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
		updatePageCount();
	}

	void updatePageCount()
	{
		// Does ceiling division: 120 items at 50 per page give 119/50 + 1 = 3 pages, 100 items
		// give 2, and 0 items still give 1.
		pageCount = (itemsCount - 1) / pageSize + 1;
	}

	int getFirstItemIndex()
	{
		// For example, page 3 with 50 items per page starts at index 100.
		return Math.max(-1, (currentPage - 1) * pageSize);
	}

	int getLastItemIndex()
	{
		// Caps the result at the last item: page 3 of 120 items ends at 119, not 149.
		return Math.min(itemsCount - 1, currentPage * pageSize - 1);
	}

	@Override
	public void onDraw(Canvas c)
	{
		int startX;
		int gaps;
		
		// Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas.
		c.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		gaps = 20;
		// both arrows are scaled from the "next" arrow bitmap
		int arrowWidth = (int)((float)viewHeight / nextBitmap.getHeight() * nextBitmap.getWidth());
		
		// Scales the button and both arrows to the view height while keeping their aspect ratios.
		buttonWidth = (int)((float)viewHeight / buttonBitmap.getHeight() * buttonBitmap.getWidth());
		// Centers arrow, button and arrow. gaps covers the two 10 px gaps added at leftBound
		// and rightBound.
		startX = (c.getWidth()/2)-((arrowWidth+gaps+arrowWidth + buttonWidth)/2);
		
		c.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
				new Rect(0, 0, c.getWidth(), c.getHeight()), p);

		c.drawBitmap(prevBitmap, new Rect(0, 0, prevBitmap.getWidth(), prevBitmap.getHeight()),
				new Rect(startX, 0, startX + arrowWidth, viewHeight), p);
		leftBound = startX + arrowWidth + 10;
			c.drawBitmap(buttonBitmap, new Rect(0, 0, buttonBitmap.getWidth(), buttonBitmap.getHeight()),
				new Rect(leftBound, 0, leftBound + buttonWidth, viewHeight), p);

		// rightBound includes the 10 px gap after the button and is also where the next arrow
		// starts.
		rightBound = leftBound + 10 + buttonWidth;
		c.drawBitmap(nextBitmap, new Rect(0, 0, nextBitmap.getWidth(), nextBitmap.getHeight()),
				new Rect(rightBound , 0, rightBound + arrowWidth,
						viewHeight), p);
				
		// Uses the same rounding as updateCurrentPage, so the page under the button is highlighted
		// even mid-scroll, before currentPage changes.
		int i = (int) ((Math.abs(scrollOffset) + pageWidth / 2) / pageWidth) + 1;
		float offset = 0;
		// Centers page j's number at scrollOffset + leftBound + buttonWidth/2 + (j-1)*pageWidth,
		// so page 1 sits in the middle of the button when scrollOffset is 0.
		offset = scrollOffset +leftBound;

		offset += buttonWidth / 2;

		for (int j = 1; j <= pageCount; j++)
		{
			// Draws only numbers whose x lies strictly inside the button.
			if ((offset > leftBound) && (offset < leftBound+buttonWidth))
			{
				// Lowers alpha from 255 as the number's x moves away from the middle of the
				// display, scaled by half the button width.
				int alpha = 255 - (int) (((float) Math.abs((int) offset - displayWidth / 2) / (float) (buttonWidth / 2)) * 255);
				if (j == i)
					p.setColor(Color.RED);
				else
					p.setColor(Color.BLACK);
				p.setAlpha(alpha);
				c.drawText("" + j, offset, viewHeight * 2 / 3, p);
			}
			offset += pageWidth;
		}
		// Restores full alpha because p also draws the bitmaps on the next pass.
		p.setAlpha(255);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event)
	{
		// Sends these touch events through the same gesture detector as onTouchEvent.
		return gestureDetector.onTouchEvent(event);
	}
}
