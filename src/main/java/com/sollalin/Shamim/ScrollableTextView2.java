/*
 * Custom View that lays out and paints right-to-left text itself, one character at a time, and
 * scrolls it vertically. setContent prepares the text in a fixed order. First insertMarkers wraps
 * matched character runs in markerChar. Then computeLineBreaks walks the string from its end and
 * records line ends in lineBreaks, a -1 sentinel is appended, and justifyLines pads lines with
 * filler characters and shifts the breaks to match. onDraw paints an optional title bar and calls
 * drawLines from scrollOffset. GestureListener and FlingRunnable3 change scrollOffset only through
 * clampScroll. All widths come from MainForm.charWidths, indexed by char value.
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class ScrollableTextView2 extends View implements View.OnTouchListener
{   
	/**
	 * Fling speed in pixels per second; onFling sets it and each fling frame multiplies it by
	 * friction.
	 */
	float velocity = 0;
	float friction = 0.95f;
	float minVelocity = 5;
	long frameDelay = 30; //milliseconds
	/**
	 * Vertical shift of the content in pixels: zero shows the top and negative values scroll down.
	 * clampScroll keeps it in range.
	 */
	float scrollOffset=0;

	/**
	 * Created on the constructing thread's looper; FlingRunnable3 reposts itself through it, and
	 * touch down or clamping removes it.
	 */
	public Handler handler = new Handler();
	Runnable flingRunnable = new FlingRunnable3(this);

	Paint textPaint = new Paint();
	int screenWidth = 0;
	int screenHeight = 0;

	float padding = 0f;
	float margin = 5f;  //Right margin of the text
	float wrapMargin = 0; //Additional margin subtracted from the width when wrapping text

	float scrollBarLength=30;  //-1 when all text fits into the view
	Context context;

	Bitmap scrollTopBitmap;
	Bitmap scrollDownBitmap;
	Bitmap scrollButtonBitmap;
	
	String content;
	int viewWidth;
	int contentHeight;

	public String title = "";       //Title to be displayed at top; set to "" for no title on top
	float headerHeight = 70;
	public int backgroundColor = Color.argb(255, 252,248,234);
	public int defaultColor = Color.BLACK;
	/**
	 * This initializer sees the Paint's default text size; the constructor recomputes lineHeight
	 * after applying MultiRes.textSize.
	 */
	float lineHeight = MultiRes.lineSpacing * textPaint.getTextSize();
	Paint scrollBarPaint = new Paint();

	Vector pendingLines = new Vector();

	float totalHeight = 0;
	int lineCount = 0;
	/**
	 * Entries run from the end of the text toward the start, ending with the -1 sentinel. Row i of
	 * drawLines covers indexes lineBreaks[i] down to lineBreaks[i+1]+1, so the first row drawn is
	 * the tail of the string.
	 */
	Vector lineBreaks = new Vector(); //Indices of line breaks in the string (newlines not included)

	/**
	 * A char's group is its value divided by 8; insertMarkers marks runs whose groups equal these
	 * keys, in this order.
	 */
	String shapeKeys = "\u00d8\u0122\u0119";  //Character groups that are marked in the text
	/**
	 * Inserted around matched runs by insertMarkers; drawLines flips highlighting on it and never
	 * paints it.
	 */
	char markerChar  = 127;
	boolean highlighting = false; //Set to true after the first markerChar is encountered; false after  the second markerChar

	int textColor = Color.BLACK;
	int blueColor    = Color.argb(255, 0, 60,150);  //'i'
	int greenColor   = Color.argb(255,10,110,0);    //'j' (='k')
	int grayColor    = Color.GRAY;                  //'l'
	int redColor     = Color.RED;                   //'n'
	int magentaColor = Color.MAGENTA;               //'o'
	int cyanColor    = Color.CYAN;                  //'p'

	public float lineSpacingFactor = 2.5f;
	public boolean colorCodes = false; //If true: 'i' -> 'q' encode colors

	public ScrollableTextView2(Context context) {
		super(context);
		this.context = context;

		PageView.setLayerType(this);

		textPaint.setTextSize(MultiRes.textSize);
		textPaint.setTextAlign(Paint.Align.RIGHT); //Align text to the right
		textPaint.setFilterBitmap(true);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "t4.shm" ));

		lineHeight = MultiRes.lineSpacing * textPaint.getTextSize();

		final Resources res = context.getResources();
		BitmapFactory.Options o=new BitmapFactory.Options();
		// inScaled false keeps the scroll bitmaps at their stored pixel size instead of scaling
		// them to screen density.
		o.inScaled=false;
		screenWidth  = res.getDisplayMetrics().widthPixels;
		screenHeight = res.getDisplayMetrics().heightPixels;

		// Margins scale with the screen: a 1080 px wide screen gives margin 21 and wrapMargin 36
		// after integer division.
		margin     = screenWidth/50;
		wrapMargin = screenWidth/30;
		scrollBarPaint.setColor(Color.GRAY);

		scrollDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scrolldown,o);
		scrollTopBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.scrolltop,o);
		scrollButtonBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.srcollbutton,o);
		// GestureListener drives scrolling through this view's handler, flingRunnable,
		// scrollBarLength and clampScroll.
		gestureDetector = new GestureDetector(context, new GestureListener(this));
	}

	/**
	 * Sets scrollOffset and pins it between 0 at the top and contentHeight minus totalHeight at
	 * the bottom. Hitting either end cancels any pending fling frame, so the animation stops at
	 * the edge. Example: totalHeight 3000 and contentHeight 800 allow offsets from -2200 to 0.
	 */
	void clampScroll(float offset) {
		scrollOffset=offset;
		if (scrollOffset>0) {
			handler.removeCallbacks(flingRunnable);
			scrollOffset=0;
		}
		else if (scrollOffset < -totalHeight + contentHeight) {
			handler.removeCallbacks(flingRunnable);
			scrollOffset=-totalHeight + contentHeight;
		}    
	}

	GestureDetector gestureDetector;

	/**
	 * Touches go entirely to the gesture detector; its result decides whether the view keeps
	 * receiving the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return  gestureDetector.onTouchEvent(event);    
	}   

	/**
	 * Height comes from the laid-out text rather than from the parent's spec: lineCount times
	 * lineHeight, truncated to int. The width is taken from the spec as it is.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		totalHeight = lineCount * lineHeight;  
		Log.d("List", totalHeight+","+lineCount+","+lineBreaks.size());
		viewWidth     = MeasureSpec.getSize(widthMeasureSpec);
		// contentHeight is also the visible height that clampScroll uses for its bottom limit.
		contentHeight = (int) totalHeight;

		setMeasuredDimension(viewWidth, contentHeight);

		if (totalHeight < contentHeight)
			scrollBarLength = -1;                //Less data than can be displayed -> no scrollbar
		else 
			scrollBarLength = contentHeight*contentHeight/totalHeight;
	}

	@Override
	public void onDraw(Canvas canvas) {
		/* ***********************************************
		 * Draws content on canvas according to scrollOffset
		 */
		canvas.drawColor(backgroundColor);
		// Reset on every frame because drawLines flips it at each marker, including markers in
		// rows scrolled above the screen.
		highlighting = false;
		textPaint.setColor(defaultColor);

		Rect bounds = new Rect();
		// With a null or empty title no bar is drawn and bounds stays empty, so the text starts
		// one lineHeight below the scroll offset.
		if (title != null && title.length() > 0) {
			textPaint.getTextBounds(title, 0, title.length(), bounds);

			/* Title area */
			Paint p = new Paint();
			p.setColor(Color.argb(100,0, 0, 0));
			canvas.drawRect(0,0, viewWidth, bounds.height(), p);
			// The paint is right-aligned, so an x of the centre plus half the text width centres
			// the title; its baseline sits at half the title's height.
			canvas.drawText(title, (viewWidth/2) + (bounds.width()/2), bounds.height()/2, textPaint);    
		}

		/* Content area */
		float y = scrollOffset + lineHeight + bounds.height();
		// y already includes scrollOffset, so scrolling only moves this starting row; drawLines
		// skips rows off either edge.
		if (content != null)
			drawLines(content, canvas, textPaint, canvas.getWidth() - margin, y);

	}//end onDraw

	/**
	 * Same routing as onTouchEvent, used when this view is registered as another view's touch
	 * listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return  gestureDetector.onTouchEvent(event);    
	}

	/*************************************************
	 * Sets new text to be displayed; computes line breaks and other stuff
	 *
	 *************************************************/
	void setContent(String content) {
		// Null or empty text is ignored, and the previous content stays displayed.
		if (content!=null && content.length()>0)  
		{

			// Markers go in before line breaking, so they take part in positions and are measured
			// through MainForm.charWidths like any other char.
			this.content = shapeKeys == ""?content:insertMarkers(content, shapeKeys.toCharArray());
			// The wrap width leaves room for both the right margin and the extra wrapMargin.
			computeLineBreaks(this.content, screenWidth - margin - wrapMargin, textPaint,true);
			// The -1 sentinel stands for the position before index 0 and closes the segment that
			// begins the string; justifyLines and drawLines both rely on it being the last entry.
			lineBreaks.add(-1);
			// Justification runs after breaking because it inserts characters and must shift the
			// stored break indexes to match.
			justifyLines(screenWidth - margin - wrapMargin, textPaint);

			lineCount=lineBreaks.size();

			// New text always opens at the top.
			scrollOffset=0;

			totalHeight = lineCount * lineHeight;
			if (totalHeight < contentHeight)
				scrollBarLength = -1;                //Less data than can be displayed -> no scrollbar
			else 
				scrollBarLength = contentHeight*contentHeight/totalHeight;
			invalidate();
		}
	}

	/******************************************************
	 * Takes as input a string and an array of character groups (char / 8). 
	 * Surrounds every run of characters whose groups match the whole
	 * key sequence with markerChar.
	 * Returns new string
	 *******************************************************/ 
	String insertMarkers(String a, char keys[]) {
		if (keys.length < 1) 
			return a;

		StringBuilder result = new StringBuilder();
		int i = 0;  //Character position in a
		int localCnt = 0; //Number of matched keys
		int pos = -1;   //Position of the opening marker in result
			while (i < a.length()) {

				/* Scan sequentially string a */

				if (a.charAt(i)<'\u00c8' || a.charAt(i)>'\u01e0') {
					// Chars outside the range tested above are copied without touching localCnt,
					// so they neither advance nor break a partial match.
					result.append(a.charAt(i));
					i++;
					continue;
				}  
				else if (a.charAt(i) / 8 == keys[localCnt] / 8) {
					// The opening marker is written on the first matching key, and its place is
					// remembered so it can be removed if the run breaks off.
					if (++localCnt == 1) {
						result.append(markerChar);
						pos = result.length()-1;
					}
					result.append(a.charAt(i)); 
					// A complete run is closed with a second marker and matching restarts at the
					// first key. Example: with three keys, three consecutive matching chars become
					// marker, char, char, char, marker.
					if (localCnt == keys.length) {
						result.append(markerChar);
						pos = -1;
						localCnt = 0;
					}
					++i;
					continue;
				}
				else {
					// On a mismatch after a partial run the opening marker is dropped, and the
					// mismatching char is not tested again as a first key.
					result.append(a.charAt(i));
					if (pos != -1) {
						result.deleteCharAt(pos);   //Number of consecutive matching characters was less than group size
						pos = -1;
					}
					i++;
					localCnt = 0;
					continue;
				}
			}//end while
		if (pos != -1)
			result.deleteCharAt(pos);   //Partial match left open at the end of the text

		a = result.toString();

		return a;
	}//end insertMarkers()


	/*********************************************
	 * Goes through the input string from right to left and computes indices of line breaks
	 * ( Note: Newlines and spaces are not included in lineBreaks)
	 * *******************************************
	 */

	public void computeLineBreaks(String content, float limit, 
			Paint currentPaint, boolean breakOnLastSp) {
		// currentWidth is the width of the row built so far; j is the right end of the text not
		// yet placed, and the scan moves left one space-separated word at a time.
		float currentWidth = 0;
		float wordWidth = 0;  
		int i = 0;
		int j = content.length() - 1;

		// A new vector on every call means old breaks never mix with new ones; an empty string
		// returns leaving it empty.
		lineBreaks = new Vector();

		if (content.length() > 0) {
			while (j >= 0 && content.charAt(j) == '\n') 
				--j;
			lineBreaks.add(j);  //Last character before trailing newlines is the first line break
		}
		else
			return;

checkChar: 
	while (j >= 0) {
		/*Goes from right to left */

		wordWidth = 0;

		/* Adding up the length of a word, try to find a space or break character */
		for (i = j; content.charAt(i) != ' '; ) {  

			// A newline ends the row. If the word overflows, a break is first added at j. The
			// break at i-1 makes the next row end before the newline, which stays in this row,
			// where drawLines skips it. The width then restarts at zero.
			if (content.charAt(i) == '\n') {	

				if (currentWidth + wordWidth > limit)
					lineBreaks.add(j);
				lineBreaks.add(i-1);	//Without newline
				j = i - 1;
				if (j < 0)
					break checkChar;
				currentWidth = 0;
				continue checkChar;
			}
			else {
				// Widths are looked up by char value, so every char in the text must be below the
				// length of MainForm.charWidths.
				wordWidth += MainForm.charWidths[content.charAt(i)];
				// Reaching index 0 finishes the text; an overflow there still adds a break at j
				// before the last word.
				if (--i < 0) {
					if (wordWidth + currentWidth > limit)
						lineBreaks.add(j);
					break checkChar;
				}
			}
		}

		// Example: limit 500, currentWidth 420, a space of 10 and a word of 90 give 520, which is
		// over 500. So the break goes at j and the new row starts at width 100.
		if (wordWidth + currentWidth > limit) {
			/* Word is too long for this line: break line before it */
			lineBreaks.add(j);
			currentWidth = MainForm.charWidths[' '] + wordWidth;
		}
		else  /* Not too long - extend line */
			currentWidth += MainForm.charWidths[' '] + wordWidth;

		j = i - 1;  //Character before the space
		if (j < 0) break checkChar;
	}//end while
	}//end computeLineBreaks()

	/********************************************************
	 * Inserts filler characters after suitable letters so that
	 * each wrapped line fills the available width
	 */
	void justifyLines(float maxLen, Paint mPaint) {
		// Works on a builder copy and writes it back to content only at the end; currentLine and
		// lineBreaks must stay in step throughout.
		StringBuilder currentLine = new StringBuilder(content);
		float fillerWidth = 0;
		float currentWidth = 0;
		int paddingAdded = 0;

		int i = 0;

		// Goes from the entry just before the -1 sentinel down to 1, which covers every row except
		// the one ending at lineBreaks[0]. Handling low indexes first means each insertion only
		// shifts the entries of rows not yet handled, and the shift loop below corrects those
		// entries.
		for (int j = lineBreaks.size()-2; j > 0; --j) {
			// Skipped when the first char of this row's range is a newline, meaning
			// computeLineBreaks ended the row at a newline.
			if (!(((int)lineBreaks.get(j)  + 1) < currentLine.length() &&
					currentLine.charAt((int)lineBreaks.get(j)  + 1) == '\n')) {

				/* Add filler characters to line so that its length is increased (= justified) */

				for (i = (int)lineBreaks.get(j) + 1; i <= (int)lineBreaks.get(j - 1); ++i) {  //The line runs from just after entry j up to entry j-1
					// Adds up the row's width; currentWidth starts at zero here because it is
					// reset at the end of every pass.
					currentWidth += MainForm.charWidths[currentLine.charAt(i)];
				}
				// Index 483 is the value of the filler char inserted below, so this is the width
				// of one filler.
				fillerWidth = MainForm.charWidths[483];  //Width of the filler character
				paddingAdded = 0;
				boolean insertedAny = false;

				while (currentWidth < maxLen) {
					// Candidates are chars from the lower bound up whose value mod 4 is 2 or 3,
					// and each gets one filler after it. The filler itself qualifies, since 483
					// mod 4 is 3, which is why the extra ++i steps over it.
					for (i = (int)lineBreaks.get(j); i < (int)lineBreaks.get(j - 1); ++i) {
						if (currentLine.charAt(i) >= '\u00c8' &&
								(currentLine.charAt(i) % 4 == 2 || currentLine.charAt(i) % 4 == 3)) {
							currentLine.insert(i + 1, '\u01e3');

							++paddingAdded;
							currentWidth += fillerWidth;
							insertedAny = true;
							if (currentWidth >= maxLen)
								break;
							else 
								++i;
						}
					}//end for
					// A row with no candidate ends after the first pass instead of looping
					// forever.
					if (currentWidth >= maxLen || !insertedAny)
						break;
				}//end while()

				// Every entry before j marks a later point in the string, so each moves by the
				// number of fillers inserted into this row. Example: 3 fillers move a break at 120
				// to 123.
				for (int k = j - 1; k >= 0; --k)  //Shift the line breaks of all lines up to first
					lineBreaks.setElementAt((int)lineBreaks.get(k) + paddingAdded, k);
			}//end if

			currentWidth = fillerWidth = 0;
			paddingAdded = i = 0;

		}//end for

		content = currentLine.toString();
	}//end justifyLines()


	/*******************************************************************
	 * 
	 * Input: - String, 
	 * Canvas to draw on,
	 * Paint to keep drawing settings,
	 * right and top define at which pixel the writing begins
	 * 
	 * Every line is drawn character by character from right to left.
	 * 
	 *******************************************************************
	 * Output: void
	 * */  

	public void drawLines(String s, Canvas c, final Paint p, float right, float top) {
		// Any exception, such as an index past the end of s or of MainForm.charWidths, is logged
		// and ends drawing for this frame.
		try { 
		
		int originalColor = p.getColor();
		p.setColor(Color.LTGRAY);
		p.setColor(originalColor);
		Rect bounds = new Rect();
		Rect boundsjm = new Rect();
		// Bounds of two reference chars, measured once per call, give the offsets for the two
		// special char ranges handled below.
		p.getTextBounds(String.valueOf((char)0x90), 0, 1, boundsjm);
		Rect boundsks = new Rect();
		p.getTextBounds(String.valueOf((char)0x88), 0, 1, boundsks);

		Paint pp = new Paint();
		pp.setStyle(Paint.Style.STROKE);
		pp.setColor(Color.RED);

		int i;
		// The loop stops one entry short, so the -1 sentinel is only ever used as an end.
		for (i = 0; i < lineBreaks.size()-1; ++i) {    //Each line ends at the next element of lineBreaks
			// Rows wholly above the top are not drawn, but their markers are still counted so that
			// highlighting has the right state at the first visible row. Rows step by
			// lineSpacingFactor times the text size: a size of 40 with factor 2.5 gives 100 px.
			if (top < -lineSpacingFactor*p.getTextSize()) {  //Do not draw lines above the screen
				top += lineSpacingFactor*p.getTextSize();
				for (int j = (int)lineBreaks.get(i); j > (int)lineBreaks.get(i+1); --j)  //Their markers still switch highlighting
					if (s.charAt(j) == markerChar)
						highlighting = !highlighting;
				continue;
			}

			float x = right;  //Every line starts at the right edge

			for (int j = (int)lineBreaks.get(i); j > (int)lineBreaks.get(i+1); --j) {

				/*Go sequentially through the letters of the line*/

				char ch = s.charAt(j);

				if (ch == markerChar) {
					highlighting = !highlighting;  //Marker characters are not drawn
					continue;
				}
				else if (ch == '\n' || ch == '\r') {
					continue;
				}
				else if (colorCodes == false && (ch <= '\u0131' && ch >= '\u0139')) {
					continue;
				}
				else if (colorCodes) {
					// In colorCodes mode the letters i to q are switches, not text. Each sets the
					// paint color until another code or the next frame, and takes no width.
					if (ch == 'i') {
						p.setColor(blueColor);
						continue;
					} else if (ch == 'j') {
						p.setColor(greenColor);
						continue;
					} else if (ch == 'k') {
						p.setColor(greenColor);
						continue;
					} else if (ch == 'l') {
						p.setColor(grayColor);
						continue;
					} else if (ch == 'n') {
						p.setColor(redColor);
						continue;
					} else if (ch == 'o') {
						p.setColor(magentaColor);
						continue;
					} else if (ch == 'p') {
						p.setColor(cyanColor);
						continue;
					} else if (ch == 'q') {
						p.setColor(defaultColor);
						continue;
					}
				}

				String cs = new String(new char[] {ch});
				if (ch == '\n'){
					continue;
				}
				else if (ch >= (char)0x8C && ch <= (char)0x9F) 
				{					
					// A 0x9E whose left neighbour in s is 0x99 is not drawn.
					if (j > 0 && s.charAt(j-1) == (char)0x99 && ch == (char)0x9E) {
						continue;
					}

					// These chars stack above the previous letter, whose text bounds bounds still
					// holds. Each one raises bounds.top by one reference height so the next stacks
					// higher, and x does not move.
					if (ch == (char)0x99) {
						c.drawText(cs, boundsjm.width() + x, bounds.top + top - boundsjm.bottom - 1, p);
						bounds.top -= boundsjm.height();
					}
					else {
						c.drawText(cs, Math.abs((bounds.width() - boundsjm.width())/2) + x, bounds.top + top - boundsjm.bottom - 3, p);
						bounds.top -= boundsjm.height();
					}
					continue;
				}
				else if (ch >= (char)0x88 && ch <= (char)0x8B) {
					// Chars 0x88 to 0x8B are placed below the previous letter, offset by half the
					// difference of the two widths. Each one pushes bounds.bottom down by half a
					// reference height, and x does not move.
					c.drawText(cs, x - (bounds.width() + boundsks.width()) / 2 + bounds.width(), bounds.bottom + top - boundsks.top + 3, p);
					bounds.bottom += boundsks.height()/2;
					continue;
				}

				// A highlighted char gets a yellow box as wide as its charWidths entry, reaching
				// 15 px above and below the baseline.
				if (highlighting) {
					Paint r = new Paint();
					r.setColor(Color.YELLOW);
					c.drawRect(x-MainForm.charWidths[ch], top-15, x, top+15, r);
				}
				c.drawText(cs, x, top, p);

				// Records this letter's bounds for any stacked chars that follow it.
				p.getTextBounds(cs, 0, 1, bounds);
				x -= MainForm.charWidths[s.charAt(j)];
			}//end for

			top = top + lineSpacingFactor * p.getTextSize();

			// Stops once the baseline is more than one row below the canvas, since later rows
			// cannot show.
			if (top > c.getHeight()+ lineSpacingFactor * p.getTextSize())  //Do not draw below screen
				break;
		}//end for
		} catch (Exception e) {
			Log.d("err", String.valueOf(e.getMessage()));
		}
	}//end drawLines

}//end class
