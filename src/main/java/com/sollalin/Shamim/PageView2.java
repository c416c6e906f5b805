/*
 * Draws a scrollable, three-column index screen and opens the `MultiRes` activity for a chosen
 * entry. A wide right column lists one row per `pageLabels` entry, each with an icon picked by
 * `makkiFlags`, a number and a label. A middle strip shows 30 numbered groups of three rows. A
 * narrow left strip shows 604 numbered rows. Each column has its own vertical offset, kept in
 * range by its setter and read by `onDraw`, which skips off-screen rows. Touches from both
 * `onTouchEvent` and `onTouch` go to one `GestureDetector` built around a `GestureHandler`.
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
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Implementing `View.OnTouchListener` lets this view be registered on another view as well, and
 * both touch paths feed the same detector.
 */
public class PageView2 extends View implements View.OnTouchListener {

/**
 * Holds one flag per row of the page column, all false by default; the constructor sets the true
 * ones. In `onDraw`, true draws `makkiIcon` and false draws `madaniIcon`; the loop indexes this
 * array by row, so `pageLabels` must not hold more than 114 entries.
 */
public boolean makkiFlags[]=new boolean[114];

float flingVelocity = 0f;
 float flingFriction=0.95f; //friction=0.05f --> flingFriction=0.95f
 float minFlingVelocity=5;
 long animDelayMs=30;


/**
 * Vertical shifts in pixels for the page, group and index columns. Each stays between 0 (first row
 * at the top) and a negative bound set by that column's setter, and each is the `yc` start for its
 * column in `onDraw`.
 */
float pageScrollOffset=0;
float groupScrollOffset=0;
float indexScrollOffset=0;

/**
 * `bgColor` fills the whole canvas before anything else. `spineColor` fills the strip from 0 to
 * `margin` and `gutterColor` the strip from `margin` to `2*margin`.
 */
int bgColor =  Color.rgb(255, 251, 244);
int gutterColor = Color.rgb(252,248,234);
    int spineColor = Color.rgb(243,229,203);

    public static String[] pageLabels={"\u00e4\u00bedUI\u00ff\u00b2H","\u00e4\u00bdo\u00a3L\u00b2H"
        ,"\u00b7Ho\u00b5\u00f8 \u00cfA","EIv\u00b9\u00b2H"
        ,"\u00e4\u00bdkGI\u00b5\u00b2H","\u00b3I\u00f7\u00baH"
        ,"\u00fdHo\u00f8H","\u00cfI\u00ff\u00baH"
        ,"\u00e4\u00beM\u00bcT\u00b2H","u\u00ba\u00bc\u00c4"
        ,"j\u00bc\u00c0","\u00few\u00bc\u00c4"
        ,"k\u00f8o\u00b2H","\u00b4\u00c3\u00c0HoMH"
        ,"o\\d\u00b2H","\u00aed\u00b9\u00b2H"
        ,"EHowH","\u00fe\u00bf\u00a7\u00b2H"
        ,"\u00b4\u00c4o\u00b6","\u00be\u00f6"
        ,"EI\u00c3L\u00baH","[d\u00b2H"
        ,"\u00b7\u00bc\u00b9\u00b6\u00bc\u00b6","n\u00bc\u00b9\u00b2H"
        ,"\u00b7I\u00a4o\u00ff\u00b2H","EHo\u00f7z\u00b2H"
        ,"\u00ae\u00b5\u00b9\u00b2H","}~\u00a3\u00b2H"
        ,"R\u00bcL\u00a7\u00b9\u00f7\u00b2H","\u00b3\u00bbo\u00b2H"
        ,"\u00b7I\u00b5\u00a3\u00b2","\u00e4\u00bdk\\v\u00b2H"
        ,"JHqeH","DLw"
        ,"o\u00f6I\u00ce","u\u00c4"
        ,"RI\u00ceI~\u00b2H","|"
        ,"o\u00b6q\u00b2H","o\u00ceI\u00fc"
        ,"S\u00b1~\u00ce","\u00c1n\u00bcz\u00b2H"
        ,"\u00fdoiq\u00b2H","\u00b7Iik\u00b2H"
        ,"\u00e4\u00be\u00c3YI\\\u00b2H","\u00fdI\u00a3eH"
        ,"k\u00b5d\u00b6","cT\u00ff\u00b2H"
        ,"RHo\\d\u00b2H","\u00a1"
        ,"RI\u00c4nHm\u00b2H","n\u00bc\u00f5\u00b2H"
        ,"\u00b4\\\u00b9\u00b2H","o\u00b5\u00a3\u00b2H"
        ,"\u00b8\u00b5eo\u00b2H","\u00e4\u00be\u00f7\u00a4H\u00bc\u00b2H"
        ,"k\u00c4kd\u00b2H","\u00e4\u00be\u00b2jI\\\u00b5\u00b2H"
        ,"ozd\u00b2H","\u00e4\u00be\u00b9dT\u00b5\u00b5\u00b2H"
        ,"\u00fe~\u00b2H","\u00e4\u00be\u00f7\u00b5\\\u00b2H"
        ,"\u00b7\u00bc\u00a3\u00ceI\u00b9\u00b5\u00b2H","\u00b8MI\u00fbT\u00b2H"
        ,"\u00a1\u00b0\u00f5\u00b2H","\u00b4\u00c4odT\u00b2H"
        ,"\u00a6\u00b1\u00b5\u00b2H","\u00b4\u00b1\u00a3\u00b2H"
        ,"\u00e4\u00be\u00a4Id\u00b2H","ZnI\u00f7\u00b5\u00b2H"
        ,"b\u00bc\u00ba","\u00b8\\\u00b2H"
        ,"\u00ae\u00b6q\u00b5\u00b2H","oYk\u00b5\u00b2H"
        ,"\u00e4\u00be\u00b6I\u00c3\u00a3\u00b2H","\u00b7Iv\u00baH"
        ,"R\u00b0wo\u00b5\u00b2H","DL\u00b9\u00b2H"
        ,"RI\u00f8pI\u00b9\u00b2H","uL\u00f8"
        ,"o\u00c4\u00bc\u00a7T\u00b2H","nI\u00f5\u00ff\u00ba\u00afH"
        ,"\u00b8\u00c3\u00ff\u00ff\u00f5\u00b5\u00b2H","\u00a1I\u00a3z\u00ba\u00afH"
        ,"Z\u00bboL\u00b2H","\u00a1nI\u00f5\u00b2H"
        ,"\u00c2\u00b1\u00f8H","\u00e4\u00be\u00c3{I\u00fb\u00b2H"
        ,"o\\\u00ff\u00b2H","k\u00b1L\u00b2H"
        ,"u\u00b5z\u00b2H","\u00ae\u00c3\u00b1\u00b2H"
        ,"\u00c2d\u00f1\u00b2H","boz\u00b2H"
        ,"\u00b8\u00c3T\u00b2H","\u00a2\u00b1\u00f7\u00b2H"
        ,"nk\u00a3\u00b2H","\u00e4\u00be\u00b9\u00c3L\u00b2H"
        ,"\u00e4\u00be\u00b2q\u00b2q\u00b2H","RI\u00c4jI\u00f7\u00b2H"
        ,"\u00e4\u00be\u00f8nI\u00a3\u00b2H","oYI\u00a7T\u00b2H"
        ,"o~\u00f7\u00b2H","\u00e4\u00bdq\u00b5\u00bf\u00b2H"
        ,"\u00ae\u00c3\u00ff\u00b2H","y\u00c4o\u00a4"
        ,"\u00b7\u00bc\u00f8I\u00b5\u00b2H","oY\u00bc\u00a7\u00b2H"
        ,"\u00b7\u00bbo\u00ceI\u00a7\u00b2H","o~\u00b9\u00b2H"
        ,"kv\u00b5\u00b2H","|\u00b0iH"
        ,"\u00a2\u00b1\u00ff\u00b2H","tI\u00b9\u00b2H"};

    public static String[] labelTable={"\u00e4\u01d2\u0113\u00f1\u00da\u018b\u01b1\u00d8"
            ,"\u00e4\u01d0\u0132\u0193\u00e3\u01b1\u00d8"
            ,"\u01c0\u00d8\u0132\u01bb\u0179 \u01b0\u00dc"
            ,"\u00c8\u00da\u014b\u01c3\u01b1\u00d8"
            ,"\u00e4\u01d0\u0122\u00d1\u00da\u01bb\u01b1\u00d8"
            ,"\u01b8\u00da\u017b\u01c1\u00d8"
            ,"\u0188\u00d8\u0132\u0179\u00d8"
            ,"\u01b0\u00da\u018b\u01c1\u00d8"
            ,"\u00e4\u01d2\u00e1\u01ca\u00f3\u01b1\u00d8"
            ,"\u014a\u01c1\u01ca\u01d9","\u0120\u01ca\u01d1"
            ,"\u018a\u0149\u01ca\u01d9"
            ,"\u0122\u0179\u0132\u01b1\u00d8"
            ,"\u01ba\u01db\u01d1\u00d8\u0132\u00e1\u00d8"
            ,"\u0132\u0103\u0113\u01b1\u00d8"
            ,"\u01b2\u0113\u01c3\u01b1\u00d8"
            ,"\u00c8\u00d8\u0132\u0149\u00d8"
            ,"\u018a\u01d3\u019b\u01b1\u00d8"
            ,"\u01ba\u01d9\u0132\u01b9","\u01d2\u0169","\u00c8\u00da\u01db\u00e3\u01c1\u00d8"
            ,"\u0102\u0113\u01b1\u00d8"
            ,"\u01c0\u01ca\u01c3\u01b9\u01ca\u01bb\u01b1\u00d8"
            ,"\u0130\u01ca\u01c3\u01b1\u00d8"
            ,"\u01c0\u00da\u0191\u0132\u018b\u01b1\u00d8"
            ,"\u00c8\u00d8\u0132\u017b\u0153\u01b1\u00d8"
            ,"\u01b2\u01bb\u01c3\u01b1\u00d8"
            ,"\u015a\u015b\u0193\u01b1\u00d8"
            ,"\u00f0\u01ca\u00e3\u019b\u01c3\u017b\u01b1\u00d8"
            ,"\u01b8\u01c8\u0132\u01b1\u00d8","\u01c0\u00da\u01bb\u0193\u01b1"
            ,"\u00e4\u01d0\u0122\u0103\u014b\u01b1\u00d8"
            ,"\u00e0\u00d8\u013a\u0111\u00d8","\u00ce\u00e3\u0149"
            ,"\u0132\u0169\u00da\u0189","\u014a\u01d9"
            ,"\u00f0\u00da\u0189\u00da\u015b\u01b1\u00d8",
            "\u0158","\u0132\u01b9\u013a\u01b1\u00d8"
            ,"\u0132\u0189\u00da\u0181","\u00f2\u01b3\u015b\u0189"
            ,"\u01d8\u0130\u01ca\u0153\u01b1\u00d8"
            ,"\u0188\u0132\u0119\u013a\u01b1\u00d8"
            ,"\u01c0\u00da\u0119\u0122\u01b1\u00d8"
            ,"\u00e4\u01d2\u01db\u00f9\u00da\u0103\u01b1\u00d8"
            ,"\u0188\u00da\u0193\u0111\u00d8"
            ,"\u0122\u01bb\u0113\u01b9","\u0112\u00f3\u018b\u01b1\u00d8"
            ,"\u00f0\u00d8\u0132\u0103\u0113\u01b1\u00d8","\u0190"
            ,"\u00f0\u00da\u01d9\u0130\u00d8\u012a\u01b1\u00d8"
            ,"\u0130\u01ca\u016b\u01b1\u00d8","\u01ba\u0103\u01c3\u01b1\u00d8"
            ,"\u0132\u01bb\u0193\u01b1\u00d8"
            ,"\u01c2\u01bb\u0111\u0132\u01b1\u00d8"
            ,"\u00e4\u01d2\u017b\u0191\u00d8\u01ca\u01b1\u00d8"
            ,"\u0122\u01d9\u0122\u0113\u01b1\u00d8"
            ,"\u00e4\u01d2\u01b1\u0120\u00da\u0103\u01bb\u01b1\u00d8"
            ,"\u0132\u0153\u0113\u01b1\u00d8"
            ,"\u00e4\u01d2\u01c3\u0113\u00f3\u01bb\u01bb\u01b1\u00d8"
            ,"\u018a\u015b\u01b1\u00d8"
            ,"\u00e4\u01d2\u017b\u01bb\u0103\u01b1\u00d8"
            ,"\u01c0\u01ca\u0193\u0189\u00da\u01c3\u01bb\u01b1\u00d8"
            ,"\u01c2\u00e1\u00da\u0183\u00f3\u01b1\u00d8","\u0190\u01ae\u016b\u01b1\u00d8"
            ,"\u01ba\u01d9\u0132\u0113\u00f3\u01b1\u00d8"
            ,"\u019a\u01b3\u01bb\u01b1\u00d8"
            ,"\u01ba\u01b3\u0193\u01b1\u00d8"
            ,"\u00e4\u01d2\u0191\u00da\u0113\u01b1\u00d8"
            ,"\u0100\u0130\u00da\u017b\u01bb\u01b1\u00d8"
            ,"\u0110\u01ca\u01c1","\u01c2\u0103\u01b1\u00d8"
            ,"\u01b2\u01b9\u013a\u01bb\u01b1\u00d8"
            ,"\u0132\u00f9\u0122\u01bb\u01b1\u00d8"
            ,"\u00e4\u01d2\u01b9\u00da\u01db\u0193\u01b1\u00d8"
            ,"\u01c0\u00da\u014b\u01c1\u00d8"
            ,"\u00f0\u01ae\u0149\u0132\u01bb\u01b1\u00d8"
            ,"\u00ce\u00e3\u01c3\u01b1\u00d8"
            ,"\u00f0\u00da\u0179\u0138\u00da\u01c3\u01b1\u00d8"
            ,"\u014a\u00e3\u0179","\u0132\u01d9\u01ca\u019b\u00f3\u01b1\u00d8"
            ,"\u0130\u00da\u016b\u018b\u01c1\u01ac\u00d8"
            ,"\u01c2\u01db\u018b\u018b\u016b\u01bb\u01b1\u00d8"
            ,"\u0190\u00da\u0193\u0153\u01c1\u01ac\u00d8"
            ,"\u0100\u01c8\u0132\u00e3\u01b1\u00d8"
            ,"\u0190\u0130\u00da\u016b\u01b1\u00d8"
            ,"\u01da\u01b3\u0179\u00d8",
            "\u00e4\u01d2\u01db\u0151\u00da\u0183\u01b1\u00d8"
            ,"\u0132\u0103\u018b\u01b1\u00d8"
            ,"\u0122\u01b3\u00e3\u01b1\u00d8"
            ,"\u014a\u01bb\u0153\u01b1\u00d8",
            "\u01b2\u01db\u01b3\u01b1\u00d8"
            ,"\u01da\u0113\u0163\u01b1\u00d8"
            ,"\u0110\u0132\u0153\u01b1\u00d8"
            ,"\u01c2\u01db\u00f3\u01b1\u00d8"
            ,"\u0192\u01b3\u017b\u01b1\u00d8"
            ,"\u0130\u0122\u0193\u01b1\u00d8"
            ,"\u00e4\u01d2\u01c3\u01db\u00e3\u01b1\u00d8"
            ,"\u00e4\u01d2\u01b1\u013a\u01b1\u013a\u01b1\u00d8"
            ,"\u00f0\u00da\u01d9\u0120\u00da\u017b\u01b1\u00d8"
            ,"\u00e4\u01d2\u0179\u0130\u00da\u0193\u01b1\u00d8"
            ,"\u0132\u00f9\u00da\u019b\u00f3\u01b1\u00d8"
            ,"\u0132\u015b\u017b\u01b1\u00d8"
            ,"\u00e4\u01d0\u013a\u01bb\u01d3\u01b1\u00d8"
            ,"\u01b2\u01db\u018b\u01b1\u00d8","\u0152\u01d9\u0132\u0191"
            ,"\u01c0\u01ca\u0179\u00da\u01bb\u01b1\u00d8"
            ,"\u0132\u00f9\u01ca\u019b\u01b1\u00d8"
            ,"\u01c0\u01c8\u0132\u0189\u00da\u019b\u01b1\u00d8"
            ,"\u0132\u015b\u01c3\u01b1\u00d8","\u0122\u014b\u01bb\u01b1\u00d8"
            ,"\u0158\u01ae\u0119\u00d8",
            "\u0192\u01b3\u018b\u01b1\u00d8"
            ,"\u0148\u00da\u01c3\u01b1\u00d8"};


//page numbers at i*dy+dy/2
//group name at i*3dy+dy/2
//index number at i*dy +dy/2

int viewHeight;
/**
 * `viewWidth` and `viewHeight` are taken from `onMeasure`; both are zero until the first measure
 * pass, which loosens the scroll clamps until then.
 */
int viewWidth;

/**
 * The starting value is replaced on every draw by 90% of `rowHeight`.
 */
int iconSize;
/**
 * Text size in pixels; the constructor replaces the starting 10 with 20dp converted for the screen
 * density.
 */
int textSize;

Context context;
Paint paint;
/**
 * `pageBitmap` and `pageBitmap2` are stretched behind even and odd page rows respectively, giving
 * alternating row backgrounds.
 */
Bitmap pageBitmap;
Bitmap pageBitmap2;
/**
 * Stretched to a `rowHeight` square behind each group number in the middle strip.
 */
Bitmap numSquareBitmap;

Bitmap pageBackBitmap;
Bitmap shadowBitmap;

Bitmap makkiIcon;
Bitmap madaniIcon;

/**
 * `rowHeight` is twice `textSize`, and `margin` is 1.3 times `rowHeight`; both are derived in the
 * constructor after `textSize` is set.
 */
public float rowHeight;
public int margin;


/**
 * Width reserved for the row number at the right of each page row: 1.8 times the measured width of
 * "114" in the current typeface.
 */
public float numberWidth;
int[] pageStarts={
1,82,149,210,260,308,386,464,517,
581,641,696,751,825,900,955,1042,1125,
1201,1269,1328,1390,1479,1557,1649,1726,
1803,1952,2030,2128,2215,2349,2484,2596,
2674,2812,2876,3043,3215,3303,3386,3491,
3564,3630,3733,3933,4090,4174,4265,4349,
4511,4601,4706,4902,5105,5178,5242,5448,
5673,5932};

int[] sectionIndex
={1,2,2,2,2,3,3,3,4,4,4,5,5,6,6,7,7,7,8,9,9,10,11,11,
12,13,15,16,17,17,18,20,21,22,23,24,25,26,27,28,
29,31,33,34,36,37,39,40,41,43,46,48,51,55,58,62,
67,72,78,86};


/**
 * The no-argument `Handler` binds to the looper of the thread that constructs the view.
 */
public Handler handler=new Handler();
Runnable scrollRunnable;
int lastTouchedIndex=-1;//not valid

GestureDetector gestureDetector;

int flingStartX=0,flingStartY=0;
int dragStartX=0,dragStartY=0;
int pendingX=0,pendingY=0;

float velocity=0;

/**
 * A value of -1 means no highlight. `highlightedHizbIndex` packs group and row as group*3+row,
 * which `onDraw` splits with /3 and %3.
 */
int highlightedPage=-1;
int highlightedHizbIndex=-1;
int highlightedRow=-1;
int highlightColor=Color.rgb(239, 234, 210);


public PageView2(Context context)
{
	super(context);

	 // These starting values are all overwritten below (`iconSize` only in `onDraw`).
	 textSize=10;
	margin=10;
	iconSize=60;
	
	
	// Chained assignments set every listed index to true; indexes not listed keep the array
	// default of false.
	makkiFlags[0]=
    makkiFlags[5]=makkiFlags[6]=
    makkiFlags[9]=makkiFlags[10]=makkiFlags[11]=
    makkiFlags[13]=makkiFlags[14]=makkiFlags[15]=
    makkiFlags[16]=makkiFlags[17]=makkiFlags[18]=
    makkiFlags[19]=makkiFlags[20]=true;

	makkiFlags[22]=
    makkiFlags[24]=makkiFlags[25]=makkiFlags[26]=
    makkiFlags[27]=makkiFlags[28]=makkiFlags[29]=
    makkiFlags[30]=makkiFlags[31]=true;

	makkiFlags[33]=
    makkiFlags[34]=makkiFlags[35]=makkiFlags[36]=
    makkiFlags[37]=makkiFlags[38]=makkiFlags[39]=
    makkiFlags[40]=makkiFlags[41]=makkiFlags[42]=
    makkiFlags[43]=makkiFlags[44]=makkiFlags[45]=true;

	makkiFlags[49]=
    makkiFlags[50]=makkiFlags[51]=makkiFlags[52]=
    makkiFlags[53]=makkiFlags[55]=true;

	makkiFlags[66]=
    makkiFlags[67]=makkiFlags[68]=makkiFlags[69]=
    makkiFlags[70]=makkiFlags[71]=makkiFlags[72]=
    makkiFlags[73]=makkiFlags[74]=true;

	makkiFlags[76]=
    makkiFlags[77]=makkiFlags[78]=makkiFlags[79]=
    makkiFlags[80]=makkiFlags[81]=makkiFlags[82]=
    makkiFlags[83]=makkiFlags[84]=makkiFlags[85]=
    makkiFlags[86]=makkiFlags[87]=makkiFlags[88]=
    makkiFlags[89]=makkiFlags[90]=makkiFlags[91]=
    makkiFlags[92]=makkiFlags[93]=makkiFlags[94]=
    makkiFlags[95]=makkiFlags[96]=true;

	makkiFlags[99]=
    makkiFlags[100]=makkiFlags[101]=makkiFlags[102]=
    makkiFlags[103]=makkiFlags[104]=makkiFlags[105]=
    makkiFlags[106]=makkiFlags[107]=makkiFlags[108]=true;

	makkiFlags[110]=
    makkiFlags[111]=makkiFlags[112]=makkiFlags[113]=true;
	
	scrollRunnable=new ScrollRunnable(this);
	

	
	this.context=context;
	paint=new Paint();
	Resources res=context.getResources();
	// Converts 20dp to pixels and truncates to int. For example, density 2.0 gives `textSize` 40,
	// `rowHeight` 80, `margin` 104 and, at draw time, `iconSize` 72.
	textSize=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics());
	paint.setTextSize(textSize);
	paint.setTextAlign(Paint.Align.RIGHT);
	paint.setFilterBitmap(true);
	paint.setAntiAlias(true);
	// Loads the typeface from the app assets. Label text is drawn with this typeface, and
	// `numberWidth` below is measured in it, so the typeface must be set first.
	paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"t1.shm"));
	numberWidth=paint.measureText("114")*1.8f;
	
	rowHeight=(textSize*2);
	margin=(int)(rowHeight*1.3);
	
	BitmapFactory.Options op=new BitmapFactory.Options();
	// `inScaled=false` decodes each bitmap at its stored pixel size with no density scaling; every
	// draw call stretches the bitmap into a destination rectangle anyway.
	op.inScaled = false;

	madaniIcon=BitmapFactory.decodeResource(res, R.drawable.madani,op);
  	makkiIcon=BitmapFactory.decodeResource(res, R.drawable.makki,op);

	
	pageBitmap=BitmapFactory.decodeResource(res, R.drawable.backsure,op);
	pageBitmap2=BitmapFactory.decodeResource(res, R.drawable.backsure2,op);
	numSquareBitmap=BitmapFactory.decodeResource(res, R.drawable.joznumber,op);
	
	
	shadowBitmap=BitmapFactory.decodeResource(res, R.drawable.sh,op);
	pageBackBitmap=BitmapFactory.decodeResource(res, R.drawable.pageback,op);

	
	// `GestureHandler` receives this view, so gesture callbacks can reach its fields and methods.
	gestureDetector=new GestureDetector(context,new GestureHandler(this));
}

/**
 * Clamps the page column so its 114 rows stay on screen. With `rowHeight` 80 and `viewHeight`
 * 1600, the lowest allowed value is -114*80+1600 = -7520, which puts the last row's bottom at the
 * view's bottom. Values above 0 become 0.
 */
void setPageScrollOffset(float o)
{
	pageScrollOffset=o;
	if(pageScrollOffset>0)
		pageScrollOffset=0;
	else if(pageScrollOffset<-114*rowHeight+viewHeight)
		pageScrollOffset=-114*rowHeight+viewHeight;
}
/**
 * Uses the same clamp as the page column, but for 90 rows: 30 groups of three rows each.
 */
void setGroupScrollOffset(float o)
{
	groupScrollOffset=o;
		if(groupScrollOffset>0)
			groupScrollOffset=0;
		else if(groupScrollOffset<-90*rowHeight+viewHeight)
			groupScrollOffset=-90*rowHeight+viewHeight;
}
 /**
  * Uses the same clamp as the page column, but for the 604 rows drawn in the index strip.
  */
 final void setIndexScrollOffset(float o)
{
	indexScrollOffset=o;
	
	if(indexScrollOffset>0)
		indexScrollOffset=0;
	else if(indexScrollOffset<-604*rowHeight+viewHeight)
		indexScrollOffset=-604*rowHeight+viewHeight;
	
	
}

/**
 * Starts `MultiRes` with the number under the extra "page". The intent is built from
 * `getContext()` and started through the stored `context` field.
 */
void openPage(int pnum)
{
	Intent intent=new Intent(getContext(),MultiRes.class);
	intent.putExtra("page",pnum);
	context.startActivity(intent);
	
}

/**
 * Sends the sura number under the same "page" key that `openPage` uses, plus "ayeh" for the verse
 * number.
 */
void openVerse(int sura,int ayah)
{
	Intent intent=new Intent(getContext(),MultiRes.class);
	intent.putExtra("page",sura);
	intent.putExtra("ayeh",ayah);
	context.startActivity(intent);
}

/**
 * Passes the index under "osmanPageNumber" instead of "page".
 */
void openOsmanPage(int pageIndex)
{
	Intent intent=new Intent(getContext(),MultiRes.class);
	intent.putExtra("osmanPageNumber",pageIndex);
	context.startActivity(intent);
	
}

/**
 * Returns whatever the detector reports as consumed.
 */
@Override
public boolean onTouchEvent(MotionEvent ev)
{
	return gestureDetector.onTouchEvent(ev);
}





/**
 * Takes the offered width and height whatever the measure mode, so the view fills exactly the
 * space its parent offers.
 */
@Override
protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
{
	viewWidth=MeasureSpec.getSize(widthMeasureSpec);
	viewHeight=MeasureSpec.getSize(heightMeasureSpec);
	setMeasuredDimension(viewWidth,viewHeight);
	
}


/**
 * Paints back to front in this order: background, page rows, strip fills, group column, index
 * column, then divider lines and shadows on top. Each column walks a running row centre `yc` from
 * its scroll offset.
 */
@Override
public void onDraw(Canvas canvas)
{
  	// `yc` is the vertical centre of the current row; adding half a row makes offset 0 put the
  	// first row flush with the top.
  	float yc=pageScrollOffset+rowHeight/2;
  	// Fixed size for the page-row icons.
  	iconSize=(int)(9*rowHeight/10);


// Light-gray paint shared by row separators and column divider lines.
Paint pt=new Paint();
    pt.setColor(Color.LTGRAY);
		canvas.drawColor(bgColor);
		// Resets the shared paint, because the previous frame left it centre-aligned, with smaller
		// text and white colour.
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTextSize(textSize);

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.BLACK);

		for(int i=0;i<pageLabels.length;i++)
		{
			// Skips rows entirely below the canvas or entirely above it, but still advances `yc`
			// so later rows keep their positions.
			if(yc>canvas.getHeight()||yc<-rowHeight/2)
			{	
				yc+=rowHeight;
				continue;
			}

			// Row backgrounds are drawn at alpha 180, so `bgColor` shows through; alpha goes back
			// to 255 for the icon and text.
			paint.setAlpha(180);
            if ((i % 2)==0) {
               canvas.drawBitmap(pageBitmap, new Rect(0, 0, pageBitmap.getWidth(), pageBitmap.getHeight()),
                       new RectF(margin * 2, yc - rowHeight / 2, viewWidth - margin, yc + rowHeight / 2), paint);
        }
            else{
                canvas.drawBitmap(pageBitmap2, new Rect(0, 0, pageBitmap2.getWidth(), pageBitmap2.getHeight()),
                        new RectF(margin * 2, yc - rowHeight / 2, viewWidth - margin, yc + rowHeight / 2), paint);
            }

			paint.setAlpha(255);
			// The icon is centred in the right margin strip, at `viewWidth-margin/2`.
			if(makkiFlags[i] )
				canvas.drawBitmap(makkiIcon,new Rect(0,0,makkiIcon.getWidth(),makkiIcon.getHeight()),new Rect(viewWidth-margin/2-iconSize/2,(int)yc-iconSize/2,viewWidth-margin/2+iconSize/2,(int)yc+iconSize/2),paint);
			else
				canvas.drawBitmap(madaniIcon,new Rect(0,0,madaniIcon.getWidth(),madaniIcon.getHeight()),new Rect(viewWidth-margin/2-iconSize/2,(int)yc-iconSize/2,viewWidth-margin/2+iconSize/2,(int)yc+iconSize/2),paint);
			
			
			
			// Overlays 20-alpha black across the row from `margin*2` to the right edge.
			if(i==highlightedPage)
			{
				Paint pt2=new Paint();
				pt2.setColor(Color.argb(20, 0, 0, 0));
				canvas.drawRect(margin*2,yc-rowHeight/2,viewWidth,yc+rowHeight/2,pt2);
			}
			
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			// Drawing at `yc+rowHeight/8` brings the text baseline below the centre so the glyphs
			// sit roughly centred in the row. The number is centred in the `numberWidth` slot just
			// left of the icon strip.
			canvas.drawText((i+1)+"",viewWidth-margin-numberWidth/2,yc+rowHeight/8,paint);
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setColor(Color.BLACK);
			// The label is right-aligned to end where the number slot begins.
			canvas.drawText(pageLabels[i],viewWidth-margin-numberWidth,yc+rowHeight/8,paint);

			// Separator along the bottom edge of each row.
			canvas.drawLine(margin * 2, (yc + rowHeight / 2), viewWidth, yc + rowHeight / 2, pt);
            yc+=rowHeight;
		}
		
		
		// Fills the two left strips after the page rows and before their own content; page rows
		// start at `margin*2`, so nothing is covered.
		Paint paint2=new Paint();
		paint2.setColor(spineColor);
		canvas.drawRect(0, 0, margin,viewHeight, paint2);
		paint2.setColor(gutterColor);
		canvas.drawRect(margin,0,margin*2, viewHeight, paint2);
		
		paint.setTextAlign(Paint.Align.CENTER);
		
		yc=groupScrollOffset+rowHeight/2;
		// Integer arithmetic: 40*4/5 = 32. This size remains in use through the index column.
		paint.setTextSize(textSize*4/5);
		
		for(int i=0;i<30;i++)
		{
			// Each group spans three rows, so the lower cull limit is three rows, and a skipped
			// group advances `yc` by three rows.
			if(yc>canvas.getHeight()||yc<-rowHeight*3)
			{	
				yc+=rowHeight*3;
				continue;
			}
			// Highlights a row of this group. For example, `highlightedHizbIndex` 7 gives group
			// 7/3 = 2 and row 7%3 = 1, which is the second row of group 3. A value of -1 gives
			// -1/3 = 0 but -1%3 = -1, so no row matches.
			if(i==highlightedHizbIndex/3&&highlightedHizbIndex%3==0)
			{
				Paint pt2=new Paint();
				pt2.setColor(Color.argb(20, 0, 0, 0));
				canvas.drawRect(margin,yc-rowHeight/2,margin*2,yc+rowHeight/2,pt2);
			}
			
			// The number square spans `rowHeight` both ways, centred in the middle strip at
			// `margin+margin/2`.
			canvas.drawBitmap(numSquareBitmap,new Rect(0,0,numSquareBitmap.getWidth(),numSquareBitmap.getHeight()),new RectF(margin+margin/2-rowHeight/2,(int)yc-rowHeight/2,margin+margin/2+rowHeight/2,(int)yc+rowHeight/2),paint);
			
			canvas.drawText((i+1)+"",margin+margin/2,yc+rowHeight/8,paint);
			yc+=rowHeight;
			
			if(i==highlightedHizbIndex/3&&highlightedHizbIndex%3==1)
			{
				Paint pt2=new Paint();
				pt2.setColor(Color.argb(20, 0, 0, 0));
				canvas.drawRect(margin,yc-rowHeight/2,margin*2,yc+rowHeight/2,pt2);
			}
			// At alpha 70, `pageBackBitmap` appears as a faint tile behind the sub-row label. Its
			// rectangle reaches 3/5 of a row below the centre and 2px past both edges.
			paint.setAlpha(70);
			canvas.drawBitmap(pageBackBitmap,new Rect(0,0,pageBackBitmap.getWidth(),pageBackBitmap.getHeight()),new RectF(margin+margin/2-3*rowHeight/5,(int)yc-rowHeight/2-2,margin+margin/2+3*rowHeight/5,(int)yc+3*rowHeight/5+2),paint);
			paint.setAlpha(255);
			// Group i's two sub-rows are numbered 2i+1 and 2i+2, so 30 groups give sub-rows 1 to
			// 60.
			canvas.drawText((i*2+1)+" Jqe",margin+margin/2,yc+rowHeight/8,paint);
			
			yc+=rowHeight;
			
			
			if(i==highlightedHizbIndex/3&&highlightedHizbIndex%3==2)
			{
				Paint pt2=new Paint();
				pt2.setColor(Color.argb(20, 0, 0, 0));
				canvas.drawRect(margin,yc-rowHeight/2,margin*2,yc+rowHeight/2,pt2);
			}
			paint.setAlpha(70);
			canvas.drawBitmap(pageBackBitmap,new Rect(0,0,pageBackBitmap.getWidth(),pageBackBitmap.getHeight()),new RectF(margin+margin/2-3*rowHeight/5,(int)yc-rowHeight/2-2,margin+margin/2+3*rowHeight/5,(int)yc+3*rowHeight/5+2),paint);
			paint.setAlpha(255);
			canvas.drawText((i*2+2)+" Jqe",margin+margin/2,yc+rowHeight/8,paint);
			


			yc+=rowHeight;
		}
		
		
		// `setColor(WHITE)` also resets alpha to 255, so the index tiles and numbers draw fully
		// opaque.
		yc=indexScrollOffset+rowHeight/2;
		paint.setColor(Color.WHITE);
		// Draws 604 rows, matching the bound in `setIndexScrollOffset`.
		for(int i=0;i<604;i++)
		{
			// Unlike the page column, a row is culled as soon as its centre moves above the top
			// edge.
			if(yc>canvas.getHeight()||yc<0)
			{	
				yc+=rowHeight;
				continue;
			}
			canvas.drawBitmap(pageBackBitmap,new Rect(0,0,pageBackBitmap.getWidth(),pageBackBitmap.getHeight()),new RectF(margin/2-rowHeight/2,(int)yc-rowHeight/2,margin/2+rowHeight/2,(int)yc+rowHeight/2),paint);
			// The highlight comes after the tile, so it shades the tile rather than being hidden
			// by it.
			if(i==highlightedRow)
			{
				Paint pt2=new Paint();
				pt2.setColor(Color.argb(20, 0, 0, 0));
				canvas.drawRect(0,yc-rowHeight/2,margin,yc+rowHeight/2,pt2);
			}
			
			
			// Each number is centred in the strip at `margin/2`, in white over its tile.
			canvas.drawText((i+1)+"",margin/2,yc+rowHeight/8,paint);
			
			yc+=rowHeight;
		}
		
		
		
		//lines
		canvas.drawLine(margin, 0, margin, viewHeight, pt);
		// Draws the dividers at `margin`, `margin*2` and `viewWidth-margin` after all three
		// columns, so scrolled content cannot cover them.
		canvas.drawLine(margin*2, 0, margin*2, viewHeight, pt);
		canvas.drawLine(viewWidth-margin, 0, viewWidth-margin, viewHeight, pt);
		
		// Each shadow keeps the bitmap's own width and stretches it to the full view height,
		// starting just right of a divider.
		canvas.drawBitmap(shadowBitmap,new Rect(0,0,shadowBitmap.getWidth(),shadowBitmap.getHeight()),new Rect(viewWidth-margin,0,viewWidth-margin+shadowBitmap.getWidth(),viewHeight),paint);
		canvas.drawBitmap(shadowBitmap,new Rect(0,0,shadowBitmap.getWidth(),shadowBitmap.getHeight()),new Rect(margin*2,0,margin*2+shadowBitmap.getWidth(),viewHeight),paint);
		canvas.drawBitmap(shadowBitmap,new Rect(0,0,shadowBitmap.getWidth(),shadowBitmap.getHeight()),new Rect(margin,0,margin+shadowBitmap.getWidth(),viewHeight),paint);

		

		
}

/**
 * Gives the same gesture handling to any view this instance is attached to as a listener.
 */
@Override
public boolean onTouch(View v, MotionEvent event)
{
	return gestureDetector.onTouchEvent(event);
}

}
