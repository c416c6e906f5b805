/*
 * Draws a long text from the right edge leftward, wrapping it into lines, stretching wrapped lines
 * toward the wrap width and marking search matches, with scrolling, flinging and selection.
 * relayout builds text from sourceText, wrapLines fills lineStarts with descending char indices,
 * and justifyLines inserts filler chars and shifts those indices; onMeasure reruns this pipeline.
 * onDraw paints the title, calls drawLines and draws the scrollbar, and drawLines writes
 * selectStart and selectEnd back from what it paints. TextGestureListener and FlingAnimator change
 * scrollOffset and the selection fields, and the selection listeners act on getSelectedText.
 */
package com.sollalin.Shamim;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Vector;

public class ScrollTextView extends View implements View.OnTouchListener{
	/**
	 * Pixels per second, set from onFling's vertical velocity; FlingAnimator multiplies it by
	 * friction after each frame.
	 */
	float flingVelocity = 0.0f;

	/**
	 * Per-frame decay: a 2000 px/s fling falls to minVelocity or below after about 117 frames
	 * (2000 * 0.95^117 ≈ 4.96), about 3.5 s at flingDelayMs 30.
	 */
	float friction = 0.95f;
	float minVelocity = 5.0f;

	long flingDelayMs = 30;
	/**
	 * 0 shows the top and negative values move the text up; changed through setScrollOffset except
	 * in relayout, which sets it back to 0.
	 */
	float scrollOffset = 0;
	public Handler handler = new Handler();
	Runnable flingRunnable = new FlingAnimator(this);
	Paint textPaint = new Paint();

	Context c;
	int screenWidth = 0;
	int screenHeight = 0;
	float scrollStart = 0;
	float margin = 5;
	float padding = 3;
	float scrollbarWidth =0;
	/**
	 * -1 marks content that fits in the view, so no scrollbar is drawn and scroll and fling do
	 * nothing; other values only flag that scrolling is possible, as onDraw sizes the thumb from
	 * its bitmap.
	 */
	float thumbLength = 30;

	public String title = "";
	float headerHeight = 70;
	public int backgroundColor = Color.argb(255, 252, 248, 234);
	public int textColor = Color.BLACK;

	 /**
	  * lineH drives content height, touch-to-line mapping and the first baseline, while drawLines
	  * steps lines by lineSpacingFactor times the text size.
	  */
	 float lineH = MultiRes.lineSpacing * textPaint.getTextSize();
	Paint sepPaint = new Paint();
	Vector lines = new Vector();
	float contentHeight = 0;
	 
	int lineCount = 0;
	/**
	 * Integer char indices in descending order, one per display line: line n is drawn from
	 * lineStarts[n] down to lineStarts[n+1] + 1, so the top line holds the string's last chars.
	 * relayout appends -1 so the last line reaches index 0, and lineCount includes that entry.
	 */
	Vector lineStarts = new Vector();

	String searchKey = "";
	/**
	 * markMatches puts this char before and after each match; drawLines flips inHilight on each
	 * one and draws nothing for it.
	 */
	char hilightChar = 127;
	boolean inHilight = false;
	boolean inSelection = false;

	Bitmap scrollDownGradient;
	Bitmap scrollUpGradient;
	Bitmap scrollThumbBitmap;
	Bitmap cursor;
	
	int plainColor = Color.BLACK;
	int linkColor = Color.argb(255, 0, 60, 150);
	int stringColor = Color.argb(255, 10, 110, 0);
	int commentColor = Color.GRAY;
	int errorColor = Color.RED;
	int warnColor = Color.MAGENTA;
	int infoColor = Color.CYAN;
	
	/**
	 * Built from sourceText by relayout; with markers and inserted filler chars its indices differ
	 * from sourceText's, and all line and selection indices refer to it.
	 */
	String text;
	int viewWidth;
	int viewHeight;
	
	public float lineSpacingFactor = 2.5f;
	public boolean colorMode =false;
	public boolean selectMode = false;
	
	/**
	 * Set by onDown when a touch lands on a handle and by onDoubleTap; cleared on ACTION_UP and by
	 * resetSelectionState.
	 */
	public boolean draggingStart = false;
	public boolean draggingEnd = false;
	/**
	 * Written by drawLines while painting the selection: selectEnd takes the first selected char
	 * drawn (highest index) and selectStart the last (lowest).
	 */
	int selectEnd = -1;
	int selectStart = -1;
	
	/**
	 * Handle rectangles from the last draw, hit-tested by onDown to pick which handle a drag
	 * moves.
	 */
	RectF prevStartBitmapRec = new RectF();
	RectF prevEndBitmapRec = new RectF();
	
	/**
	 * The save, copy and share listeners dismiss this dialog, so they rely on showActionDialog
	 * having created it.
	 */
	AlertDialog actionDialog;
	
	public ScrollTextView(Context context) {
		super(context);
		
		c = context;
		
		textPaint.setTextSize(MultiRes.textSize);
		// Right alignment makes each drawText x the glyph's right edge, which drawLines relies on
		// as it moves x leftward.
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setFilterBitmap(true);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "t4.shm"));
		lineH = MultiRes.lineSpacing * textPaint.getTextSize();
		PageView.setLayerType(this);
		
		Resources r = context.getResources();				 
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		screenWidth = r.getDisplayMetrics().widthPixels;
		screenHeight = r.getDisplayMetrics().heightPixels;
		
		
		// Integer division on the screen width: at 1080 px the margin is 21 and the scrollbar 36.
		margin = screenWidth/50;
		scrollbarWidth = screenWidth/30;
		sepPaint.setColor(Color.GRAY);

		scrollDownGradient = BitmapFactory.decodeResource(getResources(), R.drawable.scrolldown, opts);		
		scrollUpGradient = BitmapFactory.decodeResource(getResources(), R.drawable.scrolltop, opts);
		scrollThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.srcollbutton, opts);
		cursor = BitmapFactory.decodeResource(getResources(), R.drawable.cursor, opts);
		
		gestureDetector = new GestureDetector(context, new TextGestureListener(this));
	}
	
	/**
	 * Offsets are 0 or negative and are held to [viewHeight - contentHeight, 0], or to 0 when the
	 * content is shorter than the view. Hitting either end also stops any fling. Example:
	 * contentHeight 2000 and viewHeight 800 give a range of -1200 to 0.
	 */
	void setScrollOffset(float offset)
	{
		scrollOffset = offset;
		if (offset > 0)
		{
			handler.removeCallbacks(flingRunnable);
			scrollOffset = 0;
		}
		else if (offset < -contentHeight + viewHeight) 
		{
			handler.removeCallbacks(flingRunnable);
			scrollOffset = Math.min(0, -contentHeight + viewHeight);
		}				
	}
	
	

	/**
	 * Leaves select mode and sets the line bounds to 10000 and -1, so no line passes drawLines'
	 * start-to-end test until a double tap sets them again.
	 */
	void resetSelectionState()
	{
		draggingStart = false;
		draggingEnd = false;
		selectMode = false;
		selectStartX = 100;
		selectEndX = 200;
		selectStartLine = 10000;
		selectEndLine  = -1;

	}
	
	/**
	 * selectStartX is the x cut-off on the start line and selectEndX the x cut-off on the end
	 * line.
	 */
	int selectStartX = 100;
	int selectEndX = 200;
	
	/**
	 * Line numbers counted from the content top, computed in TextGestureListener from touch y plus
	 * the scrolled distance.
	 */
	int selectStartLine = 10000;
	int selectEndLine = -1;
	
	
	
	GestureDetector gestureDetector;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Drag flags are cleared before the detector sees the release, so a later gesture drags a
	    // handle only if its own onDown or a double tap sets a flag again.
	    if(event.getAction() == MotionEvent.ACTION_UP)
	    {
	                draggingEnd = false;
	                draggingStart = false;
		}
	    return gestureDetector.onTouchEvent(event);
	}

	
	/**
	 * Passes text through TextFormatter.convert before setting it; any exception is only logged.
	 */
	void copyToClipboard(String text)
	{
	     ClipboardManager clipboard = (ClipboardManager)  
	              c.getSystemService(c.CLIPBOARD_SERVICE); 
	    TextFormatter tf = new TextFormatter();            
	    try
	    {
	    	 clipboard.setText(tf.convert(text,false));
	    }
	    catch(Exception ex)
	    {
	    	Log.d("Copy", ex.getMessage());
	    }
	}
	
	void shareSelectedText()
	{
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		                                                                 
		TextFormatter tf = new TextFormatter();
		sendIntent.putExtra(Intent.EXTRA_TEXT, tf.convert(getSelectedText(),false));

		if (c != null) {
		c.startActivity(Intent.createChooser(sendIntent,
	                                                                                                                                "اشتراک گذاری"));
		}
	}
	
	 @Override
	  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
	    viewHeight = MeasureSpec.getSize(heightMeasureSpec);
	    this.setMeasuredDimension(viewWidth, viewHeight);
	    
	    contentHeight = lineCount * lineH;
		if(contentHeight < viewHeight)
		{
			thumbLength = -1;
		}
		else
		{

			// Example: viewHeight 800 and contentHeight 2000 give 800 * 800 / 2000 = 320.
			thumbLength = viewHeight * viewHeight/contentHeight;
		}
	    
	    // Rewraps for the new width; relayout recomputes contentHeight and thumbLength from the
	    // new line count and scrolls back to the top.
	    relayout();
	  }
	
	/**
	 * Builds a dialog of three stacked buttons wired to save, copy and share listeners. It keeps
	 * the dialog in actionDialog so they can close it; the selection is read only when a button is
	 * tapped.
	 */
	void showActionDialog()
	{
		// 40 dp in pixels, for example 80 at density 2; each button is six times that wide.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		int width = size * 6; 
		
		Typeface.createFromAsset(c.getAssets(), "t1.shm");

		LinearLayout container = new LinearLayout(c);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER);
		container.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		LinearLayout l1 = new LinearLayout(c);
		l1.setOrientation(LinearLayout.HORIZONTAL);
		l1.setPadding(10, 10, 10, 10);		
		l1.setGravity(Gravity.CENTER);
		HintView b1 = new HintView(c);
		b1.setLayoutParams(new ViewGroup.LayoutParams(width, size));
		b1.setText("S{HjjI\u00c4 \u00beM \u00cfI\u00a3T\u00baH");
		b1.setOnClickListener(new SaveSelectionListener(this));
		l1.addView(b1);
		container.addView(l1);
		
		LinearLayout l2 = new LinearLayout(c);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setPadding(10, 10, 10, 10);		
		l2.setGravity(Gravity.CENTER);
		HintView b2 = new HintView(c);
		b2.setLayoutParams(new ViewGroup.LayoutParams(width, size));
		b2.setText("\u00c2P\u00a8");
		b2.setOnClickListener(new CopySelectionListener(this));
		l2.addView(b2);
		container.addView(l2);

		LinearLayout l3 = new LinearLayout(c);
		l3.setOrientation(LinearLayout.HORIZONTAL);
		l3.setPadding(10, 10, 10, 10);		
		l3.setGravity(Gravity.CENTER);

		HintView b3 = new HintView(c);
		b3.setLayoutParams(new ViewGroup.LayoutParams(width, size));
		b3.setText("\u00c1nHm\u00ac \u00a5HoT{H");
		b3.setOnClickListener(new ShareSelectionListener(this));
		l3.addView(b3);
		container.addView(l3);
		
		
		AlertDialog.Builder alert = new AlertDialog.Builder(c);
		alert.setView(container);
		actionDialog = alert.create();
		actionDialog.show();

	}
	
	/**
	 * Clamps selectStart to 0 and selectEnd to the last index, writing the values back, then
	 * returns the inclusive range: 10 and 14 give 5 chars. When selectEnd - selectStart is 1001 or
	 * more, it returns the 1001 chars just below selectEnd instead: 0 and 1500 give indices 499 to
	 * 1499.
	 */
	String getSelectedText()
	{
		if(selectStart < 0) selectStart = 0;
		if(selectEnd+1 > text.length()) selectEnd= text.length()-1; 
		
		if(selectEnd-selectStart < 1001)
			return text.substring(selectStart, selectEnd+1);
		else 
			return text.substring(selectEnd-1001, selectEnd);
	}
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		Rect titleRec = new Rect();
		
		
		if(title != null){
			if(title.length() > 0 )
			{
				textPaint.getTextBounds(title, 0, title.length(), titleRec);
				
				// band behind the title
				Paint titleBackgroundPaint = new Paint();
				titleBackgroundPaint.setColor(Color.argb(100, 0, 0, 0));				
				canvas.drawRect(0, 0, viewWidth, titleRec.height(), titleBackgroundPaint);
				
				// draw title
				canvas.drawText(title, viewWidth/2+titleRec.width()/2, titleRec.height()/2 , textPaint);		
			}
			
		}
		// titleRec stays empty without a title, so the first baseline then sits lineH below the
		// scrolled top.
		float y = scrollOffset + lineH + titleRec.height();
		inHilight = false;
		
		if(text != null)
			drawLines(text, canvas, textPaint, canvas.getWidth()-margin, y);
		if(thumbLength != -1 )// scrollbar is needed
		{				
			// Track length is two thirds of viewHeight, centred vertically; 900 gives 600, from y
			// 150 to 750.
			float a = viewHeight*2/3;
			
			canvas.setDensity(scrollThumbBitmap.getDensity());
			// draw scrollbar up gradient 		
			canvas.drawBitmap(scrollUpGradient, -5 + scrollbarWidth/2, viewHeight/2 - a/2 - scrollUpGradient.getHeight(), textPaint);
			
			// draw scrollbar down gradient 
			canvas.drawBitmap(scrollDownGradient, -5 + scrollbarWidth/2, viewHeight/2+a/2, textPaint);
	   
	        //  draw scrollbar 
			Paint scrollbarPaint = new Paint();
			scrollbarPaint.setColor(Color.rgb(225, 199, 146)); 
			
			canvas.drawRect(scrollbarWidth/2, viewHeight / 2 - a/2, scrollbarWidth/2 + scrollThumbBitmap.getWidth() ,a/2 + viewHeight/2, scrollbarPaint);
			
			//draw thumb			
			
			float thumb = (Math.abs(scrollOffset) * (a - scrollThumbBitmap.getHeight()))/(contentHeight - viewHeight);
			
			canvas.drawBitmap(scrollThumbBitmap, scrollbarWidth/2, thumb + (viewHeight / 2 - a/2) , textPaint);
		}		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {		
		return gestureDetector.onTouchEvent(event);	
	}
	
	/**
	 * Clears the selection and stores the text without rewrapping; text stays stale until relayout
	 * runs, as setTextAndRelayout does. A null argument keeps the previous sourceText.
	 */
	void setSourceText(String text)
	{
		resetSelectionState();
		if(text != "" && text != null)		
			sourceText = text;	
		
	}
	
	void setTextAndRelayout(String text)
	{
		setSourceText(text);
		relayout();
	}
	
	/**
	 * Returns the first line from the top whose range, lineStarts[i] down to just above
	 * lineStarts[i+1], holds a hilightChar, or -1, so it reflects the last relayout.
	 */
	int findHighlightedLine()
	{
		for(int i = 0; i < lineStarts.size()-1; i++)
		{
		    int k = (Integer) lineStarts.get(i );
			while(k > (Integer) lineStarts.get(i + 1))
			{
				if(text.charAt(k) == hilightChar)
				{
					return i; 
				}
				k--;
			}			
		}
		return -1;
	}

	/**
	 * relayout always rebuilds text from this unmarked copy, so repeated searches do not stack
	 * markers.
	 */
	String sourceText = "";
	/**
	 * Order matters: markers go in before wrapping so wrapLines measures them, the -1 entry is
	 * appended before justifyLines reads neighbouring entries, and lineCount is read after that
	 * entry exists.
	 */
	void relayout()
	{
		
		if(searchKey != null && searchKey != "" )
		{	

				
				text = markMatches(sourceText, searchKey.toCharArray());
		}
		else
			text = sourceText;
		
		
		// Leaves room for margin, scrollbar and padding: 1080 - 21 - 36 - 3 gives 1020 px.
		wrapLines(text, viewWidth - margin -scrollbarWidth - padding, textPaint, true);
		Log.d("WIDTH", ""+ viewWidth);
		lineStarts.add(-1);
		justifyLines(viewWidth - margin - scrollbarWidth-padding,textPaint );
		lineCount = lineStarts.size(); 
		scrollOffset = 0;
		contentHeight = lineCount * lineH;
		if(contentHeight < viewHeight)
		{
			thumbLength = -1;
		}
		else
		{

			thumbLength = viewHeight * viewHeight/contentHeight;
		}
		invalidate();
	}
	
	/**
	 * Copies text, wrapping each run that matches the key with hilightChar on both sides; an empty
	 * key returns text unchanged. Only chars with codes 200 to 480 and spaces take part, and other
	 * chars are copied without touching a match in progress. Chars compare by code / 8, so 200 and
	 * 207 match (both give 25).
	 */
	String markMatches(String text, char[] matches)
	{
		if(matches.length < 1)
			return text;
		StringBuilder result = new StringBuilder();

		
		int matchLength = 0;
		int hi = -1;
		for (int i = 0; i < text.length(); i++){
			if( (text.charAt(i)>= (char)200 && text.charAt(i) <= (char)480) || text.charAt(i) == ' '){

				if((text.charAt(i)/8 == matches[matchLength]/8))
				{
					matchLength ++;
					if(matchLength == 1){
						result.append(hilightChar);
						hi = result.length()-1;
					}					
					result.append(text.charAt(i));
					
					if(matchLength == matches.length)
					{
						result.append(hilightChar);
						matchLength = 0;
						hi = -1;
					}			
				}
				else
				{
					// On a mismatch the char is copied, matching restarts at the next char, and
					// the opening marker of the broken partial match, held in hi, is deleted.
					result.append(text.charAt(i));								
					if(hi != -1)
					{
						result.deleteCharAt(hi);
						hi = -1;
					}
					matchLength = 0;
				}
			}
			else
				result.append(text.charAt(i));			
		}
		// A partial match still open at the end of text also loses its opening marker.
		if(hi != -1)
		{
			result.deleteCharAt(hi);
		}
		return	result.toString();
	}
	/**
	 * Scans from the last non-newline char toward index 0, measuring words with
	 * MainForm.charWidths indexed by char code. Every char code must lie inside that array.
	 * lineStarts is rebuilt; empty text, or text of line breaks alone, leaves it empty. 32 in
	 * charWidths[32] is the code of ' '.
	 */
	public void wrapLines(String text, float wrapWidth, Paint paint, boolean coord) {
        // Example: "ab cd" with letters 10 wide, space 5 and wrapWidth 30. "cd" gives linelength 0
        // + 5 + 20 = 25, and "ab" would reach 45, so a line opens at index 1 and lineStarts ends
        // as [4, 1].
        float linelength = 0;
        int end = -1;
        int chars;
        lineStarts = new Vector();
        
        if(text.length() > 0)
        {   
        	for(end = text.length() - 1; (end >=0) && (text.charAt(end) == '\n'); end--);
        	if(end < 0) return;

            lineStarts.add(end);

            while(true) {
                float wordWidth = 0;
                boolean endofLine = false;

                // scan one word from right to left
                chars = end;
                while(true) {
                        // Spaces end a word and are never added to wordWidth; each word instead
                        // adds one charWidths[32] to linelength.
                        if(text.charAt(chars) == ' ') {
                                break;
                        }
                        if(text.charAt(chars) == '\n') {                        
                        	
                        	// If the word before a newline overflows, it first opens its own line
                        	// at end.
                        	if(linelength + wordWidth > wrapWidth )	                
                                lineStarts.add(end);
                        	
                        	// The next line starts just below the newline, which stays as the
                        	// lowest char of the current line and is skipped by drawLines.
                        	lineStarts.add(chars - 1);
                            chars--;
                            if(chars < 0) return;
                            
                            endofLine = true;
                            linelength = 0;
                            break;
                        }

                        wordWidth += MainForm.charWidths[text.charAt(chars)];
                        chars--;
                        if(chars < 0) {
                        	if(linelength + wordWidth > wrapWidth )
                                lineStarts.add(end);
                        	return;
                        }
                }

                if(endofLine) {
                	end = chars;
                	continue;
                }

                // The word does not fit, so a new line opens at its highest index, end skips the
                // space at chars, and the new line's length counts the word plus one space.
                if(linelength + wordWidth > wrapWidth) {         	
                	 
                        lineStarts.add(end);
                        end = chars - 1 ;
                        if(end < 0) return;
                        
                        linelength = MainForm.charWidths[32] + wordWidth; 
                        continue;                
                	}

                linelength += MainForm.charWidths[32] + wordWidth;
                end = chars - 1;

                if(end < 0) return;
        }
    }
}

	void justifyLines(float wrapWidth, Paint paint) {
        float linelength = 0;
        int end = -999;
        
        StringBuilder newStr = new StringBuilder(text);
        
        float KASH_WIDTH=MainForm.charWidths[483];
        int addedLetters = 0;        
        for(int i = lineStarts.size() - 2; i > 0; i--) {
        	
        	// Skips line i-1 when its lowest char, just above lineStarts[i], is a newline; the
        	// bound check keeps the read inside the string.
        	if(((Integer) lineStarts.get(i)) + 1 < newStr.length() )
        	{
        		if( newStr.charAt(((Integer)lineStarts.get(i)) + 1) == '\n')
        		{
        			
        			continue;
        		}
        	}
            end = ((Integer) lineStarts.get(i));
            linelength = 0 ;

            // Sums from lineStarts[i] to lineStarts[i-1] inclusive, which is line i-1 plus its
            // lower boundary char; a space at either end is then subtracted.
            for(int j = end ; j <= ((Integer) lineStarts.get(i - 1) ); j++)
            {
    	       	linelength = linelength + MainForm.charWidths[newStr.charAt(j)];

            }
            if( newStr.charAt(((Integer)lineStarts.get(i-1)))==' ')
            {
                linelength = linelength  - MainForm.charWidths[' '];
            }
            if(newStr.charAt(((Integer)lineStarts.get(i)))==' ')
            {
                linelength = linelength  - MainForm.charWidths[' '];
            }

            boolean insertedAny= false;
            boolean done = false;
            addedLetters=0;
            
            while(linelength < wrapWidth)
            {
            	
				int chars2 = (Integer) lineStarts.get(i);
            	
            	while(chars2<((Integer)lineStarts.get(i-1)))
                {
        			char c=0;
            		
            		c = newStr.charAt(chars2);
            		
                    if(c >= (char)200 && ((c % 4)==2 || (c % 4) == 3))
                    {
                        // stretch the word with a kashida after this letter
                        newStr.insert(chars2+1, '\u01e3');
                        addedLetters++;
                        linelength = linelength + KASH_WIDTH;
                        insertedAny = true;
                        if(linelength >= wrapWidth)
                        {
                            done = true;
                            break;
                        }
                        chars2= chars2 + 1;
                    }  
                    chars2++;
                }
            	if(done || insertedAny == false) break;
            }
            // addedLetters counts this line only; entries i-1 down to 0 move up by it, so 3
            // insertions add 3 to each.
            int start = i - 1;
            while(start >= 0)
            {
            	lineStarts.setElementAt(((Integer)lineStarts.get(start)) + addedLetters,start);
                start--;
            }
        }
        text = newStr.toString();
	}
	
public void drawLines(String text, Canvas g, Paint paint, float xe, float y) {
	        int line_count = lineStarts.size() - 1;
	        float h = lineSpacingFactor * paint.getTextSize();
	        int acolor = paint.getColor();
	        float firstY = y;

	        String s = "";
	        
	        Paint hpaint = new Paint();
	        hpaint.setStyle(Paint.Style.STROKE);
	        hpaint.setColor(Color.RED);

	        try {
	            cursor.setDensity(g.getDensity());
	        	        	
	        	paint.setColor(Color.LTGRAY);
	        	paint.setColor(acolor);
	        	
	    		Rect upperMarkBounds = new Rect();
	    		paint.getTextBounds("\u0090", 0, 1, upperMarkBounds);
	    		
	    		Rect lowerMarkBounds = new Rect();
				paint.getTextBounds("\u0088", 0, 1, lowerMarkBounds);
	    		
	            char c;
	            char ch;
	            
	 
	            Rect glyphBounds = new Rect(); 
	        
	            inSelection = false;
	            
	            Point startPoint = new Point(-1, -1);
	            Point endPoint = new Point(-1, -1);

	            for(int linenum = 0; linenum < line_count; linenum++) {
	            	// Lines whose baseline is more than one step above the top are skipped but
	            	// still advance y.
	            	if(y < -lineSpacingFactor * paint.getTextSize())
	            	{
	            		y +=  lineSpacingFactor * paint.getTextSize();
	            		continue;
	            	}
	                int start = (Integer) lineStarts.get(linenum);
	                int end = (Integer) lineStarts.get(linenum + 1) ;
	                                
	                float x = xe;
	                	                
	                int i = start;
	                while(i > end)
	                {
	                	// On the start line, chars left of selectStartX are selected. On the end
	                	// line, chars left of selectEndX are not. Lines between are fully
	                	// selected.
	                	if(selectMode)
	                	{
	                		if (linenum == selectStartLine && x < selectStartX)
	                		{
	                			inSelection = true;
	                		}
	                		if (linenum > selectStartLine && linenum <= selectEndLine)
	                		{
	                			inSelection = true;
	                		}                		
	                		if (linenum == selectEndLine && x < selectEndX)
	                		{
	                			inSelection = false;
	                		}
	                		
	                		if (linenum > selectEndLine )
	                		{
	                			inSelection = false;
	                		}
	                	}
	                	ch=text.charAt(i);
	                	if(ch == hilightChar)
	                	{
	                		inHilight = !inHilight;
	                		i--;
	                		continue;
	                	}
	                	
	                	if( ch == '\u01f0'){
	                		paint.setColor(Color.RED);
	                		i--;
	                		continue;
	                		
	                	} 
	                	else if ( ch == '\u01f1' )
	                	{
	                		paint.setColor(textColor);
	                		i--;
	                		continue;
	                	}
	                	
	                	if(!colorMode)
	                	{
		                	
		                	if(ch <= '\u0131' && ch >= '\u0139')
		                	{
		                		i--;
		                		continue;
		                	}
	                	}
	                	else 
	                	{
	                		if( ch == 'i' ){
		                		paint.setColor(linkColor);
		                		i--;
		                		continue;
		                		
		                	} 
	                		else if ( ch == 'j' )
		                	{
		                		paint.setColor(stringColor);
		                		i--;
		                		continue;
		                	}
		                	else if ( ch == 'k' )
		                	{
		                		paint.setColor(stringColor);
		                		i--;
		                		continue;
		                	}
		                	else if ( ch == 'l' )
		                	{
		                		paint.setColor(commentColor);
		                		i--;
		                		continue;
		                	}
		                	else if ( ch == 'n' )
		                	{
		                		paint.setColor(errorColor);
		                		i--;
		                		continue;
		                	}
		                	else if ( ch == 'o' )
		                	{
		                		paint.setColor(warnColor);
		                		i--;
		                		continue;
		                	}
		                	else if ( ch == 'p' )
		                	{
		                		paint.setColor(infoColor);
		                		i--;
		                		continue;
		                	}
		                	else if ( ch == 'q')
		                	{
		                		paint.setColor(textColor);
		                		i--;
		                		continue;
		                	}
	                	}

	                	s =new String(new char[]{text.charAt(i)}); 
	                	
	                    c = text.charAt(i);
	                    
		                // Marks are drawn against glyphBounds, the bounds of the last base glyph.
		                // Upper marks stack by raising its top and lower marks by lowering its bottom.
		                if (c == '\n' || c == '\r')
		                	i--;
	                	else if(c>= 140 && c <= 159)
		                {
		                	// upper marks 
		                	
		                	if(i> 0 && text.charAt(i-1) == (char)153 && c == (char)158)
		                	{			                		
		                		// not drawn after this mark
		                	}		                		
		                	else if(c == (char)153)
		                	{
		                		g.drawText(s,x+ upperMarkBounds.width(),glyphBounds.top+y-upperMarkBounds.bottom-1, paint);
		                		glyphBounds.top = glyphBounds.top - upperMarkBounds.height();		                		
		                	}
		                	else
		                	{
		                		g.drawText(s,x+Math.abs((glyphBounds.width()-upperMarkBounds.width())/2),glyphBounds.top+y-upperMarkBounds.bottom -3, paint);
		                		glyphBounds.top = glyphBounds.top - upperMarkBounds.height();
		                	}
		                	i--;

		                }
		                else if(c>= 136 && c <= 139)
		                {
		                	// lower marks 
		                	
			                g.drawText(s,x-(glyphBounds.width()+ lowerMarkBounds.width())/2 +glyphBounds.width(),glyphBounds.bottom+y-lowerMarkBounds.top +3, paint);		                	
		                	glyphBounds.bottom= glyphBounds.bottom+0 + lowerMarkBounds.height()/2; 	
		                	i--;
		                }	
		                else
		                {
		                	if(inHilight)
		                	{
		                		Paint hiPaint= new Paint();
		                		hiPaint.setColor(Color.YELLOW);
		                		// The box spans the char's width and lineH/3 above and below the
		                		// baseline, the same shape as the selection box below.
		                		g.drawRect(x-MainForm.charWidths[c], y - lineH/3, x, y + lineH/3, hiPaint);
		                		
		                	}
	                		if(inSelection )
	                		{
	                			Paint hiPaint= new Paint();
	                			hiPaint.setColor(selectionColor);
	                			g.drawRect(x-MainForm.charWidths[c], y - lineH/3, x, y + lineH/3, hiPaint);
	                			// The first selected char drawn fixes startPoint at its right
	                			// edge; since drawing runs from high index to low, selectEnd gets
	                			// the highest selected index.
	                			if(startPoint.x== -1)
	                			{
	                				startPoint.set((int)x, (int)y);
	                				if(draggingStart || justSelected){
	                					selectEnd = i;
	                					}	                				
	                			}
	                			// Overwritten for each later selected char, so endPoint ends at
	                			// the left edge of the last one and selectStart at the lowest
	                			// index.
	                			endPoint.set((int)(x-MainForm.charWidths[text.charAt(i)]), (int)y);
		                		if(draggingEnd || justSelected){		                		
                					selectStart = i;
                				}
	                			
	                			
	                		}
		                	
		                	g.drawText(s,x, y,paint);
			                paint.getTextBounds(s, 0, 1, glyphBounds);
		                		                	
			                x = x - MainForm.charWidths[text.charAt(i)];
		                	i--;
		                }
	                }
	               
	                y += h;
	                if(y > g.getHeight() + h )
	                	break;
	            }
	            
	            if(selectMode)
	            	{
	            		if(startPoint.x != -1)
	            		{		            		
	            			// Example: firstY -550 and lineH 60 give 549 / 60 = 9, so a start line
	            			// of 8 or less draws no start handle and keeps the old
	            			// prevStartBitmapRec.
	            			if(selectStartLine < (int)(Math.abs(firstY)-1)/ (int)lineH)
	            			{
	            				
	            			}
	            			else
	            			{
			            		g.drawBitmap(cursor, startPoint.x - cursor.getWidth()/2, startPoint.y, paint);
			            		prevStartBitmapRec.set(startPoint.x - cursor.getWidth()/2, startPoint.y, startPoint.x + cursor.getWidth()/2, startPoint.y+cursor.getHeight());
	            			}
		            	}
	            		if(endPoint.x != -1)
	            		{
		            		g.drawBitmap(cursor, endPoint.x - cursor.getWidth()/2, endPoint.y, paint);
		            		prevEndBitmapRec.set(endPoint.x - cursor.getWidth()/2, endPoint.y, endPoint.x + cursor.getWidth()/2, endPoint.y+cursor.getHeight());
	            		}		            		                		
	            	}
	            // justSelected lasts one draw, so a double tap records the selection bounds on the
	            // next frame only.
	            if(justSelected)
                	justSelected = false;
	        }
	        catch(Exception ex)
	        {
	        	Log.d("err",String.valueOf(ex.getMessage()));
	        }	        
	    }

	int selectionColor = Color.rgb(51, 181, 229);

	/**
	 * Set by onDoubleTap so the next drawLines records the new selection's bounds though no handle
	 * is being dragged.
	 */
	boolean justSelected = false;
	int selectionEnd = -1;

}
