/*
 * Draws a scrollable vertical list of text rows by hand. Each row has a stretched background, an
 * icon on the right and right-aligned text, and a scrollbar appears on the left when the rows
 * overflow. Touches go through a GestureDetector to ListGestureListener2, which writes
 * scrollOffset, velocity and the selection indexes directly. Flings are animated by
 * FlingRunnable4, which reposts itself on handler. setScrollOffset keeps scrollOffset between zero
 * and the most negative value that still fills the view, and callers must invalidate afterwards.
 * Each onDraw recomputes contentHeight and scrollbarLength, and a negative scrollbarLength turns
 * scrolling off.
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
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class PagedListView extends View implements View.OnTouchListener
{
	 /**
	  * Measured size in pixels, set in onMeasure and used for clamping, row layout and the
	  * scrollbar.
	  */
	 int viewHeight,viewWidth ;

	/**
	 * Fling speed in pixels per second, set by onFling; a positive value moves the content down
	 * toward offset 0.
	 */
	float velocity =0.0f;
	/**
	 * Friction is applied once per frame of frameDelay ms: 1000 px/s drops below minVelocity 5
	 * after 104 frames, about 3.1 s, and the fling stops there.
	 */
	float friction =0.95f;
	float minVelocity =5.0f;
	long frameDelay =30;
	float spareF =0.0f;
	float spareG =0.0f;

	/**
	 * backgroundColor fills the whole canvas at the start of each onDraw.
	 */
	int backgroundColor =Color.rgb(255, 251, 244);
	int highlightColor =Color.rgb(252,248,234);
	int dividerColor   =Color.rgb(243,229,203);
	
	/**
	 * All bitmaps are decoded once in the constructor. onDraw uses nemadBitmap as the row icon,
	 * backsureBitmap as the row background, backGrBitmap to cover overflowing text, and the three
	 * scroll images for the scrollbar.
	 */
	Bitmap madaniBitmap;
	Bitmap nemadBitmap;
	Bitmap backsureBitmap =null;
	Bitmap backsure2Bitmap=null;
	Bitmap joznumberBitmap=null;
	Bitmap shBitmap       =null;
	Bitmap backGrBitmap   ;
	Bitmap scrollDownBitmap,scrollUpBitmap  ;
	Bitmap scrollButtonBitmap;
	
	/**
	 * When true, onDraw uses plain drawText instead of drawVerticalText; useAltTypeface() sets it.
	 */
	public boolean useAltTypeface=false;

	/**
	 * Row labels in display order. selectedIndex and the tap and long-press listeners all use
	 * indexes into this array, and its length fixes contentHeight and the scroll range.
	 */
	public String[] items ={"\u0623\u00a4\u0622\u00bedUI\u0623\u061f\u0622\u00b2H",
            "\u0623\u00a4\u0622\u00bdo\u0622\u00a3L\u0622\u00b2H",
            "\u0622\u00b7Ho\u0622\u00b5\u0623\u00b8 \u0623\u0688A", "EIv\u0622\u00b9\u0622\u00b2H",
            "\u0623\u00a4\u0622\u00bdkGI\u0622\u00b5\u0622\u00b2H", "\u0622\u00b3I\u0623\u00b7\u0622\u061bH",
            "\u0623\u00bdHo\u0623\u00b8H", "\u0623\u0688I\u0623\u061f\u0622\u061bH",
            "\u0623\u00a4\u0622\u00beM\u0622\u00bcT\u0622\u00b2H", "u\u0622\u061b\u0622\u00bc\u0623\u201e",
            "j\u0622\u00bc\u0623\u20ac", "\u0623\u00bew\u0622\u00bc\u0623\u201e", "k\u0623\u00b8o\u0622\u00b2H",
            "\u0622\u00b4\u0623\u0192\u0623\u20acHoMH", "o\\d\u0622\u00b2H", "\u0622\u00aed\u0622\u00b9\u0622\u00b2H",
            "EHowH", "\u0623\u00be\u0622\u061f\u0622\u00a7\u0622\u00b2H", "\u0622\u00b4\u0623\u201eo\u0622\u00b6",
            "\u0622\u00be\u0623\u00b6", "EI\u0623\u0192L\u0622\u061bH", "[d\u0622\u00b2H",
            "\u0622\u00b7\u0622\u00bc\u0622\u00b9\u0622\u00b6\u0623\u00a2\u0622\u00bc\u0622\u00b5\u0622\u00b2H",
            "n\u0622\u00bc\u0622\u00b9\u0622\u00b2H", "\u0622\u00b7I\u0622\u00a4o\u0623\u061f\u0622\u00b2H",
            "EHo\u0623\u00b7z\u0622\u00b2H", "\u0622\u00ae\u0622\u00b5\u0622\u00b9\u0622\u00b2H",
            "}~\u0622\u00a3\u0622\u00b2H", "R\u0622\u00bcL\u0622\u00a7\u0622\u00b9\u0623\u00b7\u0622\u00b2H",
            "\u0622\u00b3\u0622\u00bbo\u0622\u00b2H", "\u0622\u00b7I\u0622\u00b5\u0622\u00a3\u0622\u00b2",
            "\u0623\u00a4\u0622\u00bdk\\v\u0622\u00b2H", "JHqeH", "DLw", "o\u0623\u00b6I\u0623\u0698", "u\u0623\u201e",
            "RI\u0623\u0698I~\u0622\u00b2H", "|", "o\u0622\u00b6q\u0622\u00b2H", "o\u0623\u0698I\u0623\u00bc",
            "S\u0622\u00b1~\u0623\u0698", "\u0623\u067en\u0622\u00bcz\u0622\u00b2H", "\u0623\u00bdoiq\u0622\u00b2H",
            "\u0622\u00b7Iik\u0622\u00b2H", "\u0623\u00a4\u0622\u00be\u0623\u0192YI\\\u0622\u00b2H",
            "\u0623\u00bdI\u0622\u00a3eH", "k\u0622\u00b5d\u0622\u00b6", "cT\u0623\u061f\u0622\u00b2H",
            "RHo\\d\u0622\u00b2H", "\u0622\u060c", "RI\u0623\u201enHm\u0622\u00b2H",
            "n\u0622\u00bc\u0623\u00b5\u0622\u00b2H", "\u0622\u00b4\\\u0622\u00b9\u0622\u00b2H",
            "o\u0622\u00b5\u0622\u00a3\u0622\u00b2H", "\u0622\u00b8\u0622\u00b5eo\u0622\u00b2H",
            "\u0623\u00a4\u0622\u00be\u0623\u00b7\u0622\u00a4H\u0622\u00bc\u0622\u00b2H",
            "k\u0623\u201ekd\u0622\u00b2H", "\u0623\u00a4\u0622\u00be\u0622\u00b2jI\\\u0622\u00b5\u0622\u00b2H",
            "ozd\u0622\u00b2H", "\u0623\u00a4\u0622\u00be\u0622\u00b9dT\u0622\u00b5\u0622\u00b5\u0622\u00b2H",
            "\u0623\u00be~\u0622\u00b2H", "\u0623\u00a4\u0622\u00be\u0623\u00b7\u0622\u00b5\\\u0622\u00b2H",
            "\u0622\u00b7\u0622\u00bc\u0622\u00a3\u0623\u0698I\u0622\u00b9\u0622\u00b5\u0622\u00b2H",
            "\u0622\u00b8MI\u0623\u00bbT\u0622\u00b2H", "\u0622\u060c\u0622\u00b0\u0623\u00b5\u0622\u00b2H",
            "\u0622\u00b4\u0623\u201eodT\u0622\u00b2H", "\u0622\u00a6\u0622\u00b1\u0622\u00b5\u0622\u00b2H",
            "\u0622\u00b4\u0622\u00b1\u0622\u00a3\u0622\u00b2H", "\u0623\u00a4\u0622\u00be\u0622\u00a4Id\u0622\u00b2H",
            "ZnI\u0623\u00b7\u0622\u00b5\u0622\u00b2H", "b\u0622\u00bc\u0622\u061b", "\u0622\u00b8\\\u0622\u00b2H",
            "\u0622\u00ae\u0622\u00b6q\u0622\u00b5\u0622\u00b2H", "oYk\u0622\u00b5\u0622\u00b2H",
            "\u0623\u00a4\u0622\u00be\u0622\u00b6I\u0623\u0192\u0622\u00a3\u0622\u00b2H", "\u0622\u00b7Iv\u0622\u061bH",
            "R\u0622\u00b0wo\u0622\u00b5\u0622\u00b2H", "DL\u0622\u00b9\u0622\u00b2H",
            "RI\u0623\u00b8pI\u0622\u00b9\u0622\u00b2H", "uL\u0623\u00b8",
            "o\u0623\u201e\u0622\u00bc\u0622\u00a7T\u0622\u00b2H",
            "nI\u0623\u00b5\u0623\u061f\u0622\u061b\u0622\u00afH",
            "\u0622\u00b8\u0623\u0192\u0623\u061f\u0623\u061f\u0623\u00b5\u0622\u00b5\u0622\u00b2H",
            "\u0622\u060cI\u0622\u00a3z\u0622\u061b\u0622\u00afH", "Z\u0622\u00bboL\u0622\u00b2H",
            "\u0622\u060cnI\u0623\u00b5\u0622\u00b2H", "\u0623\u201a\u0622\u00b1\u0623\u00b8H",
            "\u0623\u00a4\u0622\u00be\u0623\u0192{I\u0623\u00bb\u0622\u00b2H", "o\\\u0623\u061f\u0622\u00b2H",
            "k\u0622\u00b1L\u0622\u00b2H", "u\u0622\u00b5z\u0622\u00b2H",
            "\u0622\u00ae\u0623\u0192\u0622\u00b1\u0622\u00b2H", "\u0623\u201ad\u0623\u00b1\u0622\u00b2H",
            "boz\u0622\u00b2H", "\u0622\u00b8\u0623\u0192T\u0622\u00b2H",
            "\u0622\u00a2\u0622\u00b1\u0623\u00b7\u0622\u00b2H", "nk\u0622\u00a3\u0622\u00b2H",
            "\u0623\u00a4\u0622\u00be\u0622\u00b9\u0623\u0192L\u0622\u00b2H",
            "\u0623\u00a4\u0622\u00be\u0622\u00b2q\u0622\u00b2q\u0622\u00b2H",
            "RI\u0623\u201ejI\u0623\u00b7\u0622\u00b2H",
            "\u0623\u00a4\u0622\u00be\u0623\u00b8nI\u0622\u00a3\u0622\u00b2H", "oYI\u0622\u00a7T\u0622\u00b2H",
            "o~\u0623\u00b7\u0622\u00b2H", "\u0623\u00a4\u0622\u00bdq\u0622\u00b5\u0622\u061f\u0622\u00b2H",
            "\u0622\u00ae\u0623\u0192\u0623\u061f\u0622\u00b2H", "y\u0623\u201eo\u0622\u00a4",
            "\u0622\u00b7\u0622\u00bc\u0623\u00b8I\u0622\u00b5\u0622\u00b2H", "oY\u0622\u00bc\u0622\u00a7\u0622\u00b2H",
            "\u0622\u00b7\u0622\u00bbo\u0623\u0698I\u0622\u00a7\u0622\u00b2H", "o~\u0622\u00b9\u0622\u00b2H",
            "kv\u0622\u00b5\u0622\u00b2H", "|\u0622\u00b0iH", "\u0622\u00a2\u0622\u00b1\u0623\u061f\u0622\u00b2H",
            "tI\u0622\u00b9\u0622\u00b2H"};
			
	
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that builds the
	 * view, and fling frames run on that thread.
	 */
	public Handler handler =new Handler();
	/**
	 * The one fling task; every cancel removes this same instance from handler.
	 */
	Runnable flingRunnable =new FlingRunnable4(this);

	int touchDownX =-1;
	Context context;
	Paint paint =new Paint();
	int spareX =0;
	int spareY =0;
	int spareZ =0;
	int spareA =0;
	int spareB =0;
	int spareC =0;
	float spareD =0;
	/**
	 * Row indexes, or -1 for none. selectedIndex is set on touch-down and by scrollToItem, and
	 * onDraw gives that row a dark overlay; scrolls and flings reset all three to -1.
	 */
	int selectedIndex   =-1;
	int pressedIndex    =-1;
	int longPressedIndex=-1;
	int selectionColor  =Color.rgb(239,234,210);

	/**
	 * Placeholder sizes; the constructor replaces labelWidth, numberWidth and itemHeight with
	 * values based on the font size.
	 */
	public int labelWidth=10;
	float textSize =10;
	public float numberWidth=10;
	/**
	 * items.length times itemHeight, refreshed by updateContentHeight on every draw.
	 */
	float contentHeight=0.0f;
	public float itemHeight =70;
	int spareQ=10;
	
	

	/**
	 * Thumb length computed by updateContentHeight, or -1 when all rows fit; the scrolling code
	 * only tests its sign. It starts positive, so scrolling is allowed before the first draw.
	 */
	float scrollbarLength=30;
	float scrollbarMargin=10;
	GestureDetector gestureDetector;
	/**
	 * Vertical shift of all rows in pixels: 0 puts row 0 at the top, and -itemHeight*n puts row n
	 * there.
	 */
	float scrollOffset=0;

	OnItemTapListener tapListener;
	OnItemLongPressListener longPressListener=null;
	
	public PagedListView(Context context)
	{
		super(context);

		this.context=context;
		PageView.setLayerType(this);
		Resources resources=context.getResources();

		// Text size comes from MultiRes, and the row height and label width below scale with it.
		textSize=MultiRes.textSize;
		 paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.RIGHT);
		 paint.setFilterBitmap(true);
		 paint.setAntiAlias(true);
		 paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"t4.shm"));

		// Width reserved for a number: 1.8 times the measured width of three digits in the loaded
		// font.
		numberWidth=paint.measureText("114")*1.8f;
		// Example: textSize 28 gives itemHeight 70 and labelWidth 91.
		itemHeight =2.5f*textSize;
		labelWidth=(int)(1.3*itemHeight);

		BitmapFactory.Options bmpOptions=new BitmapFactory.Options();
			 // With inScaled false, each image keeps its stored pixel size instead of being scaled
			 // to the screen density.
			 bmpOptions.inScaled=false;
		 madaniBitmap =BitmapFactory.decodeResource(resources,R.drawable.madani,bmpOptions);
		 nemadBitmap  =BitmapFactory.decodeResource(resources,R.drawable.nemad,bmpOptions);
		 backsureBitmap=BitmapFactory.decodeResource(resources,R.drawable.backsure,bmpOptions);
		 backsure2Bitmap=BitmapFactory.decodeResource(resources,R.drawable.backsure2,bmpOptions);
		 joznumberBitmap=BitmapFactory.decodeResource(resources,R.drawable.joznumber,bmpOptions);
		 shBitmap  =BitmapFactory.decodeResource(resources,R.drawable.sh,bmpOptions);
		 backGrBitmap=BitmapFactory.decodeResource(resources,R.drawable.back_gr,bmpOptions);
		 
		 scrollDownBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.scrolldown,bmpOptions);
		 scrollUpBitmap  =BitmapFactory.decodeResource(getResources(),R.drawable.scrolltop,bmpOptions);
		 scrollButtonBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.srcollbutton,bmpOptions);
		 
		 // The listener receives this view and changes its fields directly on each gesture.
		 gestureDetector=new GestureDetector(context,new ListGestureListener2(this));

	}

	void setTapListener(OnItemTapListener listener)
	{
		tapListener=listener;
	}

	void setLongPressListener(OnItemLongPressListener listener)
	{
		longPressListener=listener;
	}

    /**
     * Selects idx and asks for its row at the top; for example, idx 3 with itemHeight 70 requests
     * -210, and setScrollOffset pulls that back if it would pass the end. When all rows fit, the
     * offset goes to 0 instead.
     */
    void scrollToItem(int idx)
    {
        selectedIndex =idx;
        if(scrollbarLength>0)
           setScrollOffset(-itemHeight*idx);
        else
           setScrollOffset(0);

        invalidate();
    }

    int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * Clamps the value into the range viewHeight - items.length*itemHeight up to 0, so the last
     * row can reach the bottom edge but no higher. Example: 20 rows of 70 in an 800 px view allow
     * -600 to 0, so -700 becomes -600. The lower bound applies only while scrollbarLength is
     * positive, and nothing is redrawn here.
     */
    void setScrollOffset(float value)
    {
        scrollOffset =value;
        if (scrollOffset >=0)
           scrollOffset=0;
        else
            if((scrollbarLength>0) && (scrollOffset <(-items.length *itemHeight +viewHeight)))
                scrollOffset=(-items.length *itemHeight)+viewHeight;
    }	
    
    /**
     * Loads the alternate font asset into the shared paint and switches onDraw to plain drawText.
     */
    void useAltTypeface()
    {
    	useAltTypeface=true;
    	 paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"t5.shm"));
    }

    /**
     * Drops the pending fling frame; each frame schedules the next, so this ends the fling.
     */
    void stopFling()
    {
        if ((handler!=null) && (flingRunnable!=null))
            handler.removeCallbacks(flingRunnable) ;
    }
 
    
    /**
     * Every touch goes to the detector; onDown returns true, so the view receives the rest of each
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
       }	
    
    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		 // Takes the offered sizes whatever the spec mode, so the view fills whatever its parent
		 // gives it.
		 viewWidth= MeasureSpec.getSize(widthMeasureSpec);
		 viewHeight= MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth , viewHeight);
		// A new height changes the lower scroll bound, so the current offset is clamped again.
		setScrollOffset(scrollOffset);
	} 

    /**
     * Example: 20 rows of 70 give contentHeight 1400; an 800 px view then gets scrollbarLength
     * 800*800/1400, about 457, and a 1600 px view gets -1.
     */
    void updateContentHeight()
    {
	    contentHeight=items.length *itemHeight;
	    if (contentHeight <viewHeight)
	        scrollbarLength=-1.0f;	        
        else
            scrollbarLength=viewHeight *viewHeight /contentHeight;
    }
    

  
 
	/**
	 * Row i is centred at scrollOffset + itemHeight/2 + i*itemHeight. The loop advances that
	 * centre for every row but draws only rows near the canvas, and the scrollbar is drawn last so
	 * it sits on top.
	 */
	@Override
	public void onDraw(Canvas canvas)
	{
		// Turns on anti-aliasing and bitmap filtering for every paint drawn on this canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, (Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)));
				
        float itemOffset;
        float itemTop   ;
        
        itemOffset =scrollOffset +itemHeight /2;
        // The icon box is 90% of a row's height wide and 60% high: 63 by 42 for itemHeight 70.
        int iconWidth=(int)(9*itemHeight /10) ;
        int iconHeight=(int)(6*itemHeight  /10) ;
        
        canvas.drawColor(backgroundColor);
				
        // Right alignment makes each text x value the right edge of the label.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTextSize(textSize);        
        // Must run before the scrollbar block below reads scrollbarLength and contentHeight.
        updateContentHeight();
        
        itemTop=itemOffset;

         // The row background is stretched from backsureBitmap into a row-sized bitmap once per
         // draw, then stamped at every visible row.
         Bitmap   rowBitmap=Bitmap.createBitmap(viewWidth,(int)(itemHeight),Bitmap.Config.ARGB_8888);
         rowBitmap.setDensity(canvas.getDensity());
         Log.d("WIDTH",""+viewWidth);
         Canvas rowCanvas=new Canvas(rowBitmap);
         rowCanvas.drawBitmap(backsureBitmap,new Rect(0,0,backsureBitmap.getWidth(),backsureBitmap.getHeight()),new RectF(0,0,rowCanvas.getWidth(),rowCanvas.getHeight()),paint);
              
        for (int i=0;i<items.length;i++)
        {
        	// Rows whose centre lies more than half a row outside the canvas are skipped but still
        	// advance the centre. Example: itemHeight 70 and offset -140 centre row 0 at -105,
        	// which is skipped, and row 1 at -35, which is drawn.
        	if ((itemTop-itemHeight/2>canvas.getHeight()) || (itemTop<-itemHeight/2))
            {
                itemOffset+=itemHeight;
                itemTop=itemOffset;
                
                continue;
            }
             // Even rows stamp the background at alpha 180 and odd rows at 100, giving alternating
             // shades.
             if (i%2==0)
                     paint.setAlpha(180);
                 else
                 	paint.setAlpha(100);
             
                 paint.setAntiAlias(false);
               canvas.drawBitmap(rowBitmap,0,itemTop-itemHeight/2,paint);
                 paint.setAntiAlias(true);

    
                  paint.setAlpha(255);
 
                            canvas.drawBitmap(nemadBitmap,new Rect(0,0,nemadBitmap.getWidth(),nemadBitmap.getHeight())
                                 		        ,new Rect(viewWidth-iconWidth,(int)(itemTop-iconHeight/2),viewWidth,(int)(iconHeight/2+itemTop)),paint);
             
                // The overlay uses its own Paint, so the shared paint keeps its font, size and
                // alignment for the text.
                if (i==selectedIndex) 
                {
                	Paint paint = new Paint();
                    paint.setColor(Color.argb(20,0,0,0));
                	canvas.drawRect(0, itemTop-itemHeight/2, viewWidth,itemTop+itemHeight/2, paint);
                }
	          	
                // The text's right edge sits 10% of an icon width left of the icon, with its
                // baseline an eighth of a row below the centre.
                if (useAltTypeface)                
                 canvas.drawText(items[i],viewWidth-(iconWidth*1.10f),itemHeight/8 +itemTop,paint);
                
                else
                	drawVerticalText(items[i],canvas,paint,viewWidth-(iconWidth*1.10f),itemTop+itemHeight/8);
                
                // If the text is wider than the space the icon and scroll button width leave,
                // backGrBitmap covers the left fifth of the row.
                if(paint.measureText(items[i])>(viewWidth-iconWidth-scrollUpBitmap.getWidth()))
                	canvas.drawBitmap(backGrBitmap, new Rect(0,0,backGrBitmap.getWidth(),backGrBitmap.getHeight()),new  RectF(0,itemTop-itemHeight/2,viewWidth/5,itemHeight/2+itemTop),paint);

                Paint paint = new Paint();
                paint.setColor(Color.LTGRAY);
                // A light grey line runs along the bottom edge of each even row.
                if (i%2==0)
                canvas.drawLine(0, itemTop+itemHeight/2, viewWidth, itemTop+itemHeight/2, paint);
                itemOffset+=itemHeight;
                itemTop=itemOffset;
            }//for i

/////////////////// show scroll bar
        
        if (scrollbarLength !=-1)
        {	
        	// The track is two thirds of the view height and centred; viewHeight*2/3 uses integer
        	// division, so an 800 px view gives 533 and a top edge at 133.5.
        	float scrollBarHeight=viewHeight*2/3;
        		// Matching the canvas density to the image density keeps the scroll images at
        		// their pixel size.
        		canvas.setDensity(scrollButtonBitmap.getDensity());
        		// The arrows sit just above and just below the track, 5 px left of the track's
        		// left edge.
        		canvas.drawBitmap(scrollUpBitmap, scrollbarMargin/2-5, -scrollBarHeight/2+viewHeight/2-scrollUpBitmap.getHeight(), paint);
        		canvas.drawBitmap(scrollDownBitmap, scrollbarMargin/2-5, scrollBarHeight/2+viewHeight/2, paint);
            
	        	Paint paint = new Paint();
	            paint.setColor(Color.rgb(225,199,146));
			    canvas.drawRect(scrollbarMargin/2, -scrollBarHeight/2+viewHeight/2,scrollbarMargin/2+scrollButtonBitmap.getWidth(),scrollBarHeight/2+viewHeight/2, paint);
 
	            // Maps the scrolled fraction onto the track length minus the thumb height: offset
	            // -300 in a 600 range, with track 533 and thumb 33, puts the thumb 250 px down.
	            float scrollbarOffset=Math.abs(scrollOffset)*(scrollBarHeight-scrollButtonBitmap.getHeight())/(contentHeight-viewHeight);
	            canvas.drawBitmap(scrollButtonBitmap, scrollbarMargin/2, -scrollBarHeight/2+viewHeight/2+scrollbarOffset, paint); 
            
        }
      
	}
	/**
	 * Same routing as onTouchEvent, for when this view is set as another view's touch listener.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}
	
	
	// Draws the text glyph by glyph from right to left; marks in the ranges
	// 140..159 and 136..139 are stacked above or below the preceding glyph.
	public void drawVerticalText(String text, Canvas canvas, Paint paint, float x, float y)
    {
		// bounds holds the last base glyph's box relative to the baseline, and each mark moves its
		// top up or its bottom down so the next mark stacks further out. It starts empty, so marks
		// met before any base glyph stack from the baseline at x.
		Rect bounds=new Rect();
		Rect rect0=new Rect();
		// Bounds of two fixed reference characters; their sizes set the steps and offsets used for
		// marks above and below.
		paint.getTextBounds("\u0622\u06af",0,1,rect0);			
		Rect rectVRoot=new Rect();
		paint.getTextBounds("\u0622\u02c6",0,1,rectVRoot);

		 
		  // The walk runs backwards, so each mark is placed against the base glyph that comes
		  // after it in the string.
		  for (int i=text.length()-1;i>=0;i--)
         {
             char ch=text.charAt(i);
             if ((ch=='\n') || (ch=='\r'))
                 continue;
             String s=new String(new char[]{ch});
             if (ch=='\n')
             {
             }
             else
             {
            	 if ((ch>=(char)140) && (ch<=(char)159))
            	  {
            		 // In the upper range, a 158 whose previous character in the string is 153 is
            		 // not drawn.
            		 if ((i>0) && (text.charAt(i-1)==((char)153)) && (ch==(char)158))
            		 {;
            			 
            		 }
            		 else
            		     if (ch==(char)153)
            		     {
                		   // 153 is shifted right by the reference width and raised 1 px above the
                		   // stack top; each upper mark then raises bounds.top by one reference
                		   // height.
                		   canvas.drawText(s,x+rect0.width(),y+bounds.top-rect0.bottom-1, paint);
                		   bounds.top-=rect0.height();        			
            		     }
                		 else
                		 {
                		   // Other upper marks are centred on the base glyph with integer halves
                		   // and raised 3 px: a base width of 20 and a reference width of 8 give x
                		   // + 6.
                		   canvas.drawText(s,x+Math.abs((bounds.width()-rect0.width())/2),y+bounds.top-rect0.bottom-3, paint);
                		   bounds.top-=rect0.height();
                		 }
            	  }             		
            	 else
            		 if ((ch>=(char)136) && (ch<=(char)139))
            		 {
            			 // Lower marks are centred under the base glyph, and each one lowers
            			 // bounds.bottom by half a reference height.
            			 canvas.drawText(s,x-(bounds.width()+rectVRoot.width())/2+bounds.width(),y+bounds.bottom-rectVRoot.top+3,paint);
     			         bounds.bottom+=rectVRoot.height()/2;
            		 }
            	 else
            	 {
                 // With the paint right-aligned, as onDraw sets it, x is the glyph's right edge;
                 // afterwards x moves left by MainForm.charWidths for this character.
                 canvas.drawText(s,x, y, paint);            	 
                 // This glyph's bounds become the base for the marks processed next.
                 paint.getTextBounds(s,0,1,bounds);
                 x-=MainForm.charWidths[text.charAt(i)];
            	 }
             }
         }//for
    }
	
}
