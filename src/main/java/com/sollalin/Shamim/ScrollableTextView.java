/*
 * Scrollable, right-aligned text view that lays out and draws its own lines on a frame supplied by
 * the Estekhareh host. setText wraps the text into lineBreaks using MainForm.charWidths, pads the
 * lines in justifyLines, and resets the scroll. onDraw then draws the frame, an optional title
 * band, the visible lines through drawLines and, when the content is taller than the view, a
 * scrollbar. Drags and flings from ViewGestureListener and ViewFlingRunnable go through
 * setScrollOffset.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class ScrollableTextView extends View implements View.OnTouchListener {

	public Handler handler;
	
	public String title;
	float flingVelocity = 0;
	float friction = .95f;
	float minVelocity = 5;
	long frameDelay = 30; // milliseconds

	float scrollOffset = 0;
	float startOffset = 0;
	/**
	 * Set to -1 when the content fits in the view. Drawing and gestures test only for -1, and the
	 * drawn thumb uses its bitmap's own height.
	 */
	float thumbLength = 30;

	// view size
	int viewWidth, viewHeight;

	// text
	public float lineScale = 2.5f;
	int selectedPage = -1;
	int selectedAyeh = -1;
	Runnable flingRunnable;
	Bitmap thumbBitmap, scrollTopBitmap, scrollDownBitmap;
	Paint textPaint = new Paint(), backgroundPaint;
	int screenWidth=0, screenHeight=0;
	float headerHeight = 70;
	public int backgroundColor = Color.argb(0xff, 0xfc, 0xf8, 0xea);//FCF8EA
	public int textColor = Color.BLACK;
	float lineHeight = MultiRes.lineSpacing * textPaint.getTextSize();
	float margin = 5;
	float gap = 0;
	int lineCount=0;
	float contentHeight = 0;
	String text = "";
	char toggleMarker = (char) 127; 
	boolean highlighting = false;
	/**
	 * Holds character indices in descending order. Entry 0 is the last non-newline character, and
	 * each line runs from one entry down to just above the next.
	 */
	Vector lineBreaks = new Vector();
	int blackColor     = Color.BLACK;
	int blueColor      = Color.argb(0xff, 0, 0x3c, 0x96);     // i
	int greenColor      = Color.argb(0xff, 0x0a, 0x6e, 0);   // j, k
	int grayColor     = Color.GRAY; // l
	int redColor       = Color.RED;    // n
	int magentaColor   = Color.MAGENTA;   // o
	int cyanColor      = Color.CYAN;      // p
	/**
	 * When true, the letters i, j, k, l, n, o and p switch the paint colour and q restores
	 * textColor in drawLines; none of these letters is then drawn.
	 */
	public boolean colorTagsEnabled = false;
	Context context;
	TextMeasurer textMeasurer;
	GestureDetector gestureDetector;
	
	/**
	 * Clamps the offset to [viewHeight - lineCount × lineHeight, 0] and cancels any pending fling
	 * frame when a limit is hit. For example, 50 lines of 40 px in an 800 px view allow offsets
	 * from -1200 to 0.
	 */
	void setScrollOffset(float offset) {
		scrollOffset = offset;
		if (scrollOffset > 0) {
			handler.removeCallbacks(flingRunnable);
			scrollOffset = 0;
		} else {
			if (scrollOffset < -lineCount * lineHeight + viewHeight) {
				handler.removeCallbacks(flingRunnable);
				scrollOffset = -lineCount * lineHeight + viewHeight;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return gestureDetector.onTouchEvent(e);
	}

	public ScrollableTextView(Context context) {
		super(context);
		this.context = context;
		PageView.setLayerType(this);
		textPaint.setTextSize(MultiRes.textSize);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setFilterBitmap(true);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"t4.shm"));
		lineHeight = MultiRes.lineSpacing * textPaint.getTextSize();
		textMeasurer = new TextMeasurer(textPaint);
		Resources res = context.getResources();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inScaled = false;
		screenWidth = res.getDisplayMetrics().widthPixels;
		screenHeight = res.getDisplayMetrics().heightPixels;
		margin = (2 * ((Estekhareh) context).frameTopLeft.getWidth() / 5) + 2;
		gap = screenWidth / 30;
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.GRAY);
		scrollDownBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.scrolldown, o);
		scrollTopBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.scrolltop, o);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.srcollbutton, o);
		gestureDetector = new GestureDetector(context, new ViewGestureListener(this));
		flingRunnable = new ViewFlingRunnable(this);
		handler = new Handler();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);

		// get scrollbar height
		contentHeight = lineCount * lineHeight;
		if (contentHeight < viewHeight)
			thumbLength = -1;
		else
			thumbLength = (float) viewHeight * viewHeight / contentHeight;
	}

	/**
	 * Starts the MultiRes activity with the two values as int extras named "page" and "ayeh".
	 */
	void openPage(int page, int ayeh) {
		Intent menuIntent = new Intent(getContext(), MultiRes.class);
		menuIntent.putExtra("page", page);
		menuIntent.putExtra("ayeh", ayeh);
		context.startActivity(menuIntent);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		// Reset on every frame because drawLines recounts the toggle markers from the first line,
		// skipped lines included.
		highlighting = false;
		textPaint.setColor(textColor);
		((Estekhareh) context).drawFrame(canvas, viewWidth, viewHeight,
				textPaint, true);
		// Clipping after the frame is drawn leaves the frame unclipped, while the text and
		// scrollbar are kept inside the margins.
		canvas.clipRect(margin, margin, viewWidth - margin, viewHeight - margin);
		Rect bound = new Rect();
		if (title != null && title.length() > 0) {
			
			textPaint.getTextBounds(title, 0,title.length(), bound);
			Paint p = new Paint();
			p.setColor(Color.argb(100, 0, 0, 0));
			canvas.drawRect(0, 0, viewWidth, bound.height(), p);
			canvas.drawText(title, (viewWidth / 2) + (bound.width() / 2), bound.height() / 2,
					textPaint);
		}
		// The first baseline sits one lineHeight plus the title band's height below scrollOffset;
		// with no title the bounds stay empty and add 0.
		float top = scrollOffset + lineHeight + (bound.height());
		if (text != null) {
			drawLines(text, canvas, textPaint, (canvas.getWidth() - margin), top);
		}
		if (thumbLength != -1) {
			// The track is centred vertically and spans two thirds of the view in int arithmetic
			// (800 px → 533), with an arrow bitmap just above and just below it.
			final float trackLength = 2 * viewHeight / 3;
			
			canvas.setDensity(thumbBitmap.getDensity());
			canvas.drawBitmap(scrollTopBitmap, -5+gap/2 + margin, viewHeight/2-(trackLength/2) - scrollTopBitmap.getHeight(), textPaint);
			canvas.drawBitmap(scrollDownBitmap, -5+gap/2 + margin,viewHeight/2+((trackLength/2)) , textPaint);
			Paint p = new Paint();
			p.setColor(Color.rgb(0xe1, 199, 146));
			canvas.drawRect(gap /2+margin ,viewHeight/2-(trackLength/2)  ,
					margin + gap/2+thumbBitmap.getWidth(),viewHeight/2+((trackLength/2)) , p);
			// Scales |scrollOffset| / (contentHeight - viewHeight) onto the free track length. For
			// example, offset -600 of a 1200 px range, with a 533 px track and a 33 px thumb, puts
			// the thumb 250 px down.
			top = Math.abs(scrollOffset) * (trackLength - thumbBitmap.getHeight()) / (contentHeight - viewHeight);
			canvas.drawBitmap(thumbBitmap, gap/2 + margin, 
					top + (float) (viewHeight / 2) - (trackLength / 2), textPaint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Null or empty input is ignored. Wrapping uses the screen width minus both margins and the
	 * gap, not the view width: 1080 px with margin 26 and gap 36 leaves 992 px.
	 */
	void setText(String txt) {
		if (txt != null && txt.length() > 0) {
			text = txt;
			Log.d("ESTE", screenWidth + "," + margin + "," + gap);
			wrapLines(text, (float) screenWidth - (2 * margin) - gap, textPaint, true);
			lineBreaks.add( -1);
			justifyLines((float) screenWidth - (2 * margin) - gap, textPaint);
			lineCount = lineBreaks.size();
			scrollOffset = 0;
			contentHeight = lineCount * lineHeight;
			if (contentHeight < viewHeight)
				thumbLength = -1;
			else
				thumbLength = (float) viewHeight * viewHeight / contentHeight;
			invalidate();
		}
	}

	// Walks the text from its end and records the index where each line starts.
	public void wrapLines(String text, float width, Paint p, boolean a) {
		lineBreaks = new Vector();
		if (text.length() > 0) {
			// Trailing newlines are skipped; if the text holds only newlines, -1 becomes the only
			// entry.
			int i = text.length() - 1;
			for (; i >= 0; i--)
				if (text.charAt(i) != '\n')
					break;
			lineBreaks.add(i);
			if (i < 0)
				return;
			float totalWidth = 0;
			// For example, take "aa bb" with letters 10 wide, spaces 5 wide and a width of 30.
			// "bb" fits (total 25), but "aa" would bring the total to 45, so 1 is added and the
			// entries become 4, 1.
			while (true) {
				float wordWidth = 0;
				int j = i;
				boolean newLine;
				// Scans one word backwards from i, summing table widths, until it reaches a space,
				// a newline or the start of the text.
				while (true) {
					if (text.charAt(j) == ' ') {
						newLine = false;
						break;
					}
					if (text.charAt(j) != '\n') {
						wordWidth += MainForm.charWidths[text.charAt(j)];
						j--;
						if (j < 0) {
							if (totalWidth + wordWidth > width)
								lineBreaks.add(i);
							return;
						}
						continue;
					}
					// A newline closes the line. First the word is moved to its own line if it
					// overflows; then j - 1 begins the next line and the width restarts at 0.
					if (totalWidth + wordWidth > width)
						lineBreaks.add(i);
					lineBreaks.add(j - 1);
					j--;
					if (j < 0)
						return;
					newLine = true;
					totalWidth = 0;
					break;
				}
				if (newLine) {
					i = j;
				} else if (wordWidth + totalWidth > width) {
					// the word does not fit, so it starts a new line
					lineBreaks.add(i);
					i = j - 1;
					if (i < 0)
						return;
					totalWidth = MainForm.charWidths[32] + wordWidth;
				} else {
					totalWidth += MainForm.charWidths[32] + wordWidth;
					i = j - 1;
					if (i < 0)
						return;
				}
			}
		}
	}

	/**
	 * Pads each line with character 483 until it reaches maxWidth, measuring line i - 1 from
	 * lineBreaks[i] + 1 to lineBreaks[i - 1]. The bottom line, which ends at the -1 sentinel, and
	 * lines cut at a newline are left unpadded.
	 */
	void justifyLines(float maxWidth, Paint p) {
		StringBuilder work = new StringBuilder(text);
		// Lines are handled from low indices upward, so after the insertions only entries 0 to i -
		// 1, which are still to be processed, need shifting by kashidaCount.
		for (int i = lineBreaks.size() - 2; i > 0; i--) {
			if ((Integer) lineBreaks.get(i) + 1 < work.length()
					&& work.charAt((Integer) lineBreaks.get(i) + 1) == '\n')
				continue;
			int j = (Integer) lineBreaks.get(i) + 1;
			float length = 0;
			for (; j <= (Integer) lineBreaks.get((i - 1)); j++)
				length += MainForm.charWidths[work.charAt(j)];

			float kashidaWidth = MainForm.charWidths[483];
			boolean overflow = false;
			boolean mayBeMore = false;
			int kashidaCount = 0;
			// Each pass inserts a 483 after every character with a code of at least 200 and a code
			// mod 4 of 2 or 3, and stops once length reaches maxWidth. For example, 950 px with 10
			// px inserts stops after five, at 1000. A line with no such characters gets no
			// padding.
			while (length < maxWidth) {
				j = (Integer) lineBreaks.get(i);
				while (j < (Integer) lineBreaks.get((i - 1))) {
					if (work.charAt(j) >= 200 && ((work.charAt(j) % 4) == 2
							|| (work.charAt(j) % 4) == 3)) {
						work.insert(j + 1, (char) 483);
						kashidaCount++;
						length += kashidaWidth;
						mayBeMore = true;
						if (length >= maxWidth) {
							overflow = true;
							break;
						}
						j++;
					}
					j++;
				}
				if (overflow)
					break;
				else if (mayBeMore) {
					continue;// add some more kashida
				} else
					break;
			}
			for (j = i - 1; j >= 0; j--)
				lineBreaks.setElementAt((Integer) lineBreaks.get(j)+kashidaCount, j);
		}
		text = work.toString();
	}

	/**
	 * Draws lines from the right edge start and baseline top, stepping lineScale × text size per
	 * line. Any exception is logged and ends the drawing.
	 */
	public void drawLines(String text, Canvas canvas, Paint textPaint, float start,
			float top) {
		try {
			int oldColor = textPaint.getColor();
			textPaint.setColor(Color.LTGRAY);
			textPaint.setColor(oldColor);
			Rect charBounds = new Rect();
			Rect bounds = new Rect(), lowerMarkBounds = new Rect();
			textPaint.getTextBounds("\u00d8", 0, 1, bounds);
			textPaint.getTextBounds("\u00df", 0, 1, lowerMarkBounds);
			Paint circlePaint = new Paint();
			circlePaint.setStyle(Paint.Style.STROKE);
			circlePaint.setColor(Color.RED);
			for (int i = 0; i < lineBreaks.size() - 1; i++) {
				// skip lines above the visible area
				if (top < -lineScale * textPaint.getTextSize()) {
					top = lineScale * textPaint.getTextSize() + top;
					// markers of skipped lines still switch highlighting
					for (int k = (Integer) lineBreaks.get(i); k > (Integer) lineBreaks.get(i + 1); k--)
						if (text.charAt(k) == toggleMarker)
							highlighting = !highlighting;
					continue;
				}

				float xPos = start;
				int curChar = (Integer) lineBreaks.get(i);
				// Characters are drawn from the line's highest index downward, moving xPos
				// leftward, because the paint is right-aligned.
				while (curChar > (Integer) lineBreaks.get(i + 1)) {

					char c = text.charAt(curChar);

					if (c == toggleMarker) {
						highlighting = !highlighting;
						curChar--;
						continue;
					} else if (c == '\n' || c == '\r') {
						curChar--;
						continue;
					} else {
						if (colorTagsEnabled) {
							if (c == 'i') {
								textPaint.setColor(blueColor);
								curChar--;
								continue;
							} else if (c == 'j') {
								textPaint.setColor(greenColor);
								curChar--;
								continue;
							} else if (c == 'k') {
								textPaint.setColor(greenColor);
								curChar--;
								continue;
							} else if (c == 'l') {
								textPaint.setColor(grayColor);
								curChar--;
								continue;
							} else if (c == 'n') {
								textPaint.setColor(redColor);
								curChar--;
								continue;
							} else if (c == 'o') {
								textPaint.setColor(magentaColor);
								curChar--;
								continue;
							} else if (c == 'p') {
								textPaint.setColor(cyanColor);
								curChar--;
								continue;
							} else if (c == 'q') {
								textPaint.setColor(textColor);
								curChar--;
								continue;
							}
						} else {
							if (c <= 305 && c >= 313) {
								curChar--;
								continue;
							}
						}
					}
					String s = new String(new char[] { c });

					if (c != '\n')
						if (c >= 140 && c <= 159) {
							// marks drawn above the previous glyph
							if ((!(curChar > 0 && text.charAt(curChar - 1) == 153 && c == 158))) {
								// Marks reuse charBounds of the last base glyph and raise its top
								// by one mark height, so consecutive marks stack upward. A 158
								// whose lower neighbour is 153 is not drawn.
								if (c == 153) {
									canvas.drawText(s, bounds.width() + xPos,
											charBounds.top + top - bounds.bottom - 1,
											textPaint);
									charBounds.top -= bounds.height();
								} else {
									canvas.drawText(s,
											Math.abs((charBounds.width() - bounds.width()) / 2) + xPos,
											charBounds.top + top - bounds.bottom - 3,
											textPaint);
									charBounds.top -= bounds.height();
								}
							}
						} else if (c >= 136 && c <= 139) {
							// marks drawn below the previous glyph
							canvas.drawText(s, xPos
									- (charBounds.width() + lowerMarkBounds.width()) / 2 + charBounds.width(),
									charBounds.bottom + top - lowerMarkBounds.top + 3,
									textPaint);
							charBounds.bottom += lowerMarkBounds.height() / 2;
						} else {
							if (highlighting) {
								Paint highlightPaint = new Paint();
								highlightPaint.setColor(Color.YELLOW);
								// The highlight covers the glyph's table width to the left of xPos
								// and a third of lineHeight above and below the baseline.
								canvas.drawRect(
										xPos - MainForm.charWidths[c],
										top - lineHeight / 3,
										xPos,
										top + lineHeight / 3,
										highlightPaint);
							}
							canvas.drawText(s, xPos, top, textPaint);

							// These bounds position any marks that follow; marks themselves do not
							// advance xPos.
							textPaint.getTextBounds(s, 0, 1, charBounds);
							xPos -= MainForm.charWidths[text.charAt(curChar)];
						}
					curChar--;
				}

				top = lineScale * textPaint.getTextSize() + top;
				if (top > canvas.getHeight() + lineScale * textPaint.getTextSize())
					break;
			}
		} catch (Exception e) {
			Log.d("err", String.valueOf(e.getMessage()));
		}
	}

}
