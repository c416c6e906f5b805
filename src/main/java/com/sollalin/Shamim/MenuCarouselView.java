/*
 * Draws the main menu as a horizontal carousel of icons over a cropped background, with a lock
 * button at the top left and a download button at the top right. ScrollGestureListener, fed
 * through gestureDetector, drags scrollPos within one item of restPosition. On release,
 * onTouchEvent picks a neighbour and ScrollAnimator snaps to it. A tap with no drag opens the
 * screen for selectedIndex, and index 2 swaps in the seven sub-icons with a FadeInRunnable fade.
 * onDraw recomputes itemWidth, itemStride and centerX from the canvas on every frame, and the
 * touch and animation code read those values.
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
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Vector;

public class MenuCarouselView extends View implements View.OnTouchListener {

	int 							viewWidth;
	int								viewHeight;
	/**
	 * This is the scroll position ScrollAnimator moves toward. On release it is set to centerX -
	 * selectedIndex*itemStride.
	 */
	int 							targetOffset;		
	/**
	 * This value is added to fadeAlpha on each fade frame. Because fadeAlpha is an int, each float
	 * sum is narrowed back to an int.
	 */
	float 							fadeStep = 7;
	float 							friction = (float) 0.95;
	float 							animStep = 5;
	/**
	 * Fade frames run this many milliseconds apart. Scroll frames use a third of it, which is 10
	 * ms.
	 */
	long 							frameDelay = 30;
	/**
	 * This is the x of the first icon's center. onDraw places icon i at scrollPos + i*itemStride.
	 */
	float							scrollPos = -20000;
	public Handler 					handler = new Handler();
	int 							fadeAlpha = 0;
	/**
	 * The alpha of this paint is the current fade level. onDraw lowers it per icon and then
	 * restores it.
	 */
	Paint 							bitmapPaint = new Paint();
	Runnable 						fadeRunnable = new FadeInRunnable(this);
	Runnable 						scrollRunnable = new ScrollAnimator(this);
	int 							rotation = 1;
	int 							animSpeed = 30;
	public int 						backgroundIndex = 0;
	int								flingLimit = 1500;
	int								flingVelocity = 1500;
	Paint							textPaint = new Paint();
	Bitmap 							background = null;
	
	/**
	 * These four values are source-pixel bounds in the background image. loadBackground keeps one
	 * pair and widens or narrows the other to match the view's aspect ratio.
	 */
	int								cropLeft = 415;
	int 							cropTop = 260;
	int 							cropRight = 1105;
	int 							cropBottom = 1140;
	int 							screenWidth = 0;
	int 							screenHeight = 0;
    float 							aspectRatio = 0;
	
	/**
	 * This flag is set when index 2 is tapped. From then on, drawing, tap handling and clamping
	 * use subIcons instead of icons.
	 */
	boolean 						inSecondaryMode = false;
	
	Vector<Bitmap> 					icons = new Vector<Bitmap>();
	Vector<Bitmap> 					subIcons = new Vector<Bitmap>();
	int 							buttonSize = 50;
	
	float 							scrollDelta = 0;
	/**
	 * This is true while a scroll gesture or the snap animation runs. While it is false, onDraw
	 * pins scrollPos to the rest position for selectedIndex.
	 */
	boolean 						dragging = false;
	
	/**
	 * This is the index of the icon at the center. Taps act on it, not on the icon under the
	 * finger.
	 */
	public int 						selectedIndex = 5;
	boolean 						flingRight = false;
	/**
	 * This is the scroll position for the selected index when not dragging. A drag may move at
	 * most one itemStride away from it.
	 */
	int 							restPosition = 240;
	boolean 						consumed = false;
	int 							centerX = 0;
	int 							spacing = -10;
	int 							itemWidth = 200;
	/**
	 * This is first computed from the initial values (190) and then recomputed in every onDraw.
	 */
	int 							itemStride = spacing + itemWidth;
	boolean 						enabled = true;
	GestureDetector 				gestureDetector;
	int 							backgroundColor = Color.rgb(25, 0, 42);
	Rect 							srcRect = new Rect();
	Rect 							dstRect = new Rect();
	Bitmap 							downIcon;
	Bitmap 							lockIcon;
	public Rect 					downButtonRect = new Rect();
	public Rect 					lockButtonRect = new Rect();

	public Point centerPoint = new Point();
	Context context = null; 
	public MenuCarouselView(Context context) {
		super(context);
		this.context = context;
		
		 textPaint.setTextSize(40);
		 textPaint.setTextAlign(Paint.Align.RIGHT);
		 textPaint.setFilterBitmap(true);
		 textPaint.setAntiAlias(true);
		 textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(),"t2.shm"));
		 bitmapPaint.setAntiAlias(true);
		 bitmapPaint.setFilterBitmap(true);
		
		Resources res = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inScaled false, the bitmaps stay at their pixel size instead of being scaled for
		// screen density.
		options.inScaled = false;
		
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.screenHeight = getResources().getDisplayMetrics().heightPixels;
	    
		icons.add(BitmapFactory.decodeResource(res, R.drawable.monajat,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.estekhareh,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.ketab_icon,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.search,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.farhang,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.quran_icon,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.yaddasht,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.setting_icon,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.help_icon,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.news,options));
		icons.add(BitmapFactory.decodeResource(res, R.drawable.about_icon,options));
		
		subIcons.add(BitmapFactory.decodeResource(res, R.drawable.adab,options));
		subIcons.add(BitmapFactory.decodeResource(res, R.drawable.maghaleh,options));
		subIcons.add(BitmapFactory.decodeResource(res, R.drawable.ahkam,options));
		subIcons.add(BitmapFactory.decodeResource(res, R.drawable.qesas,options));
		subIcons.add(BitmapFactory.decodeResource(res, R.drawable.alam,options));
		subIcons.add(BitmapFactory.decodeResource(res, R.drawable.masal,options));
		subIcons.add(BitmapFactory.decodeResource(res, R.drawable.soal,options));
		
		// For example, 60 dp is 120 px on a density-2.0 screen. Each corner button is that wide
		// and twice that tall.
		buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,getResources().getDisplayMetrics());
		
		downIcon = BitmapFactory.decodeResource(res, R.drawable.down1,options);
		lockIcon = BitmapFactory.decodeResource(res, R.drawable.lock1,options);
		gestureDetector = new GestureDetector(context, new ScrollGestureListener(this));
	}

	/**
	 * Decodes background num, where any value outside 0–4 falls back to 0. It crops a region to
	 * the view's aspect ratio and scales it into a new viewWidth x viewHeight bitmap, which
	 * becomes background.
	 */
	public void loadBackground(int num,int viewWidth,int viewHeight) {
		
		// The previous bitmap is recycled before a new one is decoded, so two full backgrounds are
		// not held at once.
		if (background != null) {
			background.recycle();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		switch (num) 
		{
		case 0: background = BitmapFactory.decodeResource(getResources(), R.drawable.back0,options);break;
		case 1: background = BitmapFactory.decodeResource(getResources(), R.drawable.back1,options);break;
		case 2: background = BitmapFactory.decodeResource(getResources(), R.drawable.back2,options);break;
		case 3: background = BitmapFactory.decodeResource(getResources(), R.drawable.back3,options);break;
		case 4: background = BitmapFactory.decodeResource(getResources(), R.drawable.back4,options);break;
		default: background = BitmapFactory.decodeResource(getResources(), R.drawable.back0,options);break;
		}
		
		Bitmap bmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
		Canvas cnv = new Canvas(bmp);
		
		// crop the middle of the background to the aspect ratio of the view
		if (cnv.getWidth() < cnv.getHeight()) {
			// Portrait: the crop keeps its width of 690 (1105-415), and its height is 690*ratio,
			// centered vertically. A 1080x1920 view gives a ratio of about 1.78 and a crop height
			// of 1226.
			aspectRatio = (float)cnv.getHeight()/cnv.getWidth();
			int cropLength = (int) ((cropRight-cropLeft) *aspectRatio);

			int cropOffset = (background.getHeight()-cropLength)/2; 
			cnv.drawBitmap(background, new Rect(cropLeft,cropOffset,cropRight,cropOffset+cropLength), new Rect(0,0,cnv.getWidth(),cnv.getHeight()), textPaint);
		}else {
			// Landscape: the crop keeps its height of 880 (1140-260), and its width is 880/ratio,
			// centered horizontally. A 1920x1080 view gives a ratio of 0.5625 and a crop width of
			// 1564.
			aspectRatio = (float)cnv.getHeight()/cnv.getWidth();
			int cropLength = (int) ((cropBottom-cropTop) / aspectRatio);
			int cropOffset = ((background.getWidth())-cropLength)/2; 
			cnv.drawBitmap(background, new Rect(cropOffset,cropTop,cropLength+cropOffset,cropBottom), new Rect(0,0,cnv.getWidth(),cnv.getHeight()), textPaint);
		}
		// The decoded source is recycled once it is drawn into bmp, so only the view-sized copy
		// stays in memory.
		background.recycle();
		background = bmp;
	}
	
	
	/**
	 * Handles finger release itself. Every event, including that release, then goes to
	 * gestureDetector, whose listener handles drags.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		
	    if(e.getAction()==MotionEvent.ACTION_UP)
		{
	    	 if( dragging == false )
			 {
	    		 // Clearing background makes the next onDraw rebuild it through loadBackground.
	    		 background = null;
	    		 
	    		 // Until the data folder is both copied and valid, any tap only shows a warning.
	    		 if(!(MainForm.dataFolderCopied && MainForm.dataFolderValid)){
	    			 showToast("پوشه دیتای نرم افزار به درستی کپی نشده است، از نرم افزار خارج شده و مجددا آن را اجرا کنید.");
	    			 return false;
	    		 }
	    		 
    			 // This tap zone matches lockButtonRect from onDraw: buttonSize wide and twice
    			 // buttonSize tall at the top left.
    			 if( e.getY() < this.buttonSize*2 && e.getX() < this.buttonSize )
		    	 {
		    		 if( MainForm.isFullVersion == false )
		    			 ((MainForm)context).showUnlockDialog();
		    		 else
		    		     Toast.makeText(context,"نرم افزار به نسخه اصلی ارتقاء یافته است",Toast.LENGTH_SHORT).show();
		    		 return true;
		    	 }
	    		 else if( e.getY() < this.buttonSize*2 && e.getX() > this.viewWidth - this.buttonSize )
		    	 {
		    		 // This handler is for the top-right zone, which matches downButtonRect.
		    		 if( MainForm.isFullVersion == false )
		    			 MainForm.showUpgradeRequired(context);
		    		 else
		    			 ((MainForm)context).showDownloadMenu();
		    		 
		    		 
		    		 return true;
		    	 }
		    	 // Taps in the upper half are consumed without any action. Icons are drawn at four
		    	 // fifths of the height.
		    	 if( e.getY() < viewHeight/2 )
		    	 {
		    		 return true;
		    	 }
	    		 // Each index matches the order in which icons were added in the constructor.
	    		 if( inSecondaryMode == false )
	    		 {
		    		 switch( selectedIndex )
		    		 {
		    		 case 0://MONAJAT
		    			 Intent intent = new Intent(this.context,TreesDoa.class);
		    			 intent.putExtra("table", 7);
		    			 context.startActivity(intent);
		    			 break;
		    		 case 1://ESTEKHAREH
		    			 if(MainForm.isFullVersion==false)
		    				 MainForm.showUpgradeRequired(context);
		    			 else
		    			 {
		    				 intent = new Intent(getContext(),Estekhareh.class);
		    				 getContext().startActivity(intent);
		    			 }
		    			 break;
		    			 
		    		 case 2://KETAB: switch to the secondary menu
		    			 inSecondaryMode = true;
						 fadeAlpha = 0;
						 bitmapPaint.setAlpha(fadeAlpha);
						// Centers the fourth sub-icon without animation.
						scrollToIndex(3);
						 // Running the fade directly raises alpha from 0 to 7 and schedules the
						 // remaining frames.
						 this.fadeRunnable.run();
		    			 break;
		    		 case 3://SEARCH
		    			 if(MainForm.isFullVersion==false)
		    				 MainForm.showUpgradeRequired(context);
		    			 else
		    			 {
			    			 intent = new Intent(getContext(),Search.class);
			    			 getContext().startActivity(intent);
		    			 }
		    			 break;
		    		 case 4://FARHANG
		    			 if(MainForm.isFullVersion==false)
		    				 MainForm.showUpgradeRequired(context);
		    			 else 
		    			 {
			    			 intent = new Intent(getContext(),Farhang.class);
			    			 getContext().startActivity(intent);
		    			 }
		    			 break;
		    		 case 5://QURAN
		    			 intent = new Intent(getContext(),SourehSelect.class);
		    			 getContext().startActivity(intent);
		    			 break;
		    		 case 6://YADDASHT
		    			 if(MainForm.isFullVersion==false)
		    				 MainForm.showUpgradeRequired(context);
		    			 else
		    			 {
			    			 intent = new Intent(getContext(),Notes.class);
			    			 getContext().startActivity(intent);
		    			 }
		    			 break;
		    		 case 7://TANZIMAT
		    			 ((MainForm)getContext()).openSettings();
		    			 break;
		    		 case 8://HELP
		    			 intent = new Intent(getContext(),Help.class);
		    			 context.startActivity(intent);
		    			 break;
		    		 case 9://AKHBAR
		    			 ((MainForm)this.context).showNews();
		    			 break;
		    		 case 10://ABOUT
		    			 intent = new Intent(getContext(),About.class);
		    			 getContext().startActivity(intent);
		    			 break;
		    		 }
	    		 }else
	    		 {
	    			 // Maps the sub-menu index to the table number passed to Trees2. For example,
	    			 // index 4 sends table 0.
	    			 int type = -1; 
	    			 switch( selectedIndex )
		    		 {
		    		 case 0://ADAB
		    			 type = 2;
		    			 break;
		    		 case 1://MAGHALEH
		    			 type = 1;
		    			 break;
		    		 case 2://AHKAM
		    			 type = 6;
		    			 break;
		    		 case 3://QESAS
		    			 type = 4;
		    			 break;
		    		 case 4://ALAM
		    			 type = 0;
		    			 break;
		    		 case 5://MASAL
		    			 type = 3;
		    			 
		    			 break;
		    		 case 6://SOAL
		    			 type = 5;
		    			 break;
		    		 // An out-of-range index returns before the event reaches gestureDetector.
		    		 default:
		    			 return true;
		    		 }
	    			 if( type != -1 )
	    			 {
		    			 Intent intent = new Intent(context,Trees2.class);
		    			 intent.putExtra("table", type);
		    			 context.startActivity(intent);
	    			 }
	    		 }
			 }
	    	 else
	    	 {
	    		 // If the drag left scrollPos at least a quarter item width from rest, the
	    		 // selection steps one place in the last drag direction. Example: itemWidth 200
	    		 // gives a threshold of 50, so a 60 px pull with flingRight moves to the previous
	    		 // index. The index is then clamped to the list in use.
	    		 if(Math.abs((float)centerX - selectedIndex*itemStride-scrollPos) >= itemWidth/4)
	    		 {
	    			 if( flingRight )
		    		 {
		    			 selectedIndex--;
		    		 }
		    		 else
		    		 {
		    			 selectedIndex++;
		    		 }
	    			 if(selectedIndex<0)
	    				 selectedIndex = 0;
	    			 int count = 0;
	    			 if(inSecondaryMode)
	    				 count = subIcons.size();
	    			 else
	    				 count = icons.size();
	    			 	if(selectedIndex >= count)
	    				 selectedIndex = count-1;
	    		 }
	    		 // ScrollAnimator moves scrollPos to this target and clears dragging on arrival.
	    		 targetOffset = centerX- selectedIndex*itemStride;
	    		 scrollRunnable.run();
	    	 }
		 }
		return gestureDetector.onTouchEvent(e);
	}
	void showToast(String message) {
		 Toast.makeText(context, message, 3000).show();
	}
	
	/**
	 * Jumps without animation. It clamps the index to the main icon list, centers that icon by
	 * setting scrollPos and restPosition, and clears dragging.
	 */
	void scrollToIndex( int index )
	{
		selectedIndex = index;
		if( selectedIndex < 0 )
			selectedIndex = 0;
		if( selectedIndex >= icons.size() )
			selectedIndex = icons.size()-1;
		float newTarget = centerX - selectedIndex*itemStride;
		dragging = false;
		scrollPos = newTarget; 
		restPosition = (int) scrollPos;
		invalidate();
	}
	/**
	 * Takes whatever size the parent offers, whatever the measure mode is.
	 */
	@Override
	protected void onMeasure( int wSpec, int hSpec )
	{
		viewWidth = MeasureSpec.getSize(wSpec);
		viewHeight = MeasureSpec.getSize(hSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		// The background is rebuilt when it is missing or when the canvas width changes, for
		// example after rotation.
		if(background == null || background.getWidth() != canvas.getWidth() )
			loadBackground(backgroundIndex, canvas.getWidth(),canvas.getHeight() );
		
		if( background != null )
		{
			canvas.drawBitmap(background, 0, 0, textPaint);
		}
		// Items are 30 percent of the shorter side, capped at the first icon's pixel width. A
		// 1080x1920 canvas gives 324. The stride is 10 less, so neighbours overlap.
		itemWidth = Math.min(canvas.getWidth(), canvas.getHeight())*3/10;
		if( itemWidth > icons.elementAt(0).getWidth() )
			itemWidth = icons.elementAt(0).getWidth();
		itemStride = spacing + itemWidth;
		centerX = canvas.getWidth()/2;
		
		// For example, centerX 540, stride 314 and index 5 give a rest position of 540 - 1570 =
		// -1030.
		if( dragging == false )
		{
			restPosition = centerX- selectedIndex*itemStride;
			scrollPos = restPosition;
		}
		int position = (int) scrollPos;
		
		int centerY = canvas.getHeight()*4/5;
		centerPoint.set(centerX, centerY);
		if( inSecondaryMode )
		{
			// Sub-icons shrink with distance but, unlike the main icons, get no distance fade.
			for( int i = 0; i < subIcons.size(); i++ )
			{
				int distance = Math.abs(centerX - position);
				// Width shrinks by two fifths of the distance from the center. A distance of 314
				// gives 324 - 125 = 199. Items at zero width or less are skipped.
				int currentWidth = itemWidth - distance*2/5;
				if( currentWidth > 0 )
				{
					canvas.drawBitmap(subIcons.elementAt(i), new Rect(0,0,subIcons.elementAt(i).getWidth(),subIcons.elementAt(i).getHeight()), 
							new Rect( position - currentWidth/2, centerY - currentWidth/2 - currentWidth/8, 
							position + currentWidth - currentWidth/2, centerY + currentWidth/2 + currentWidth/8), bitmapPaint);
				}
				position+= itemStride;
			}
		}
		else
		{
			for( int i = 0; i < icons.size(); i++ )
			{
				int distance = Math.abs(centerX - position);
				int currentWidth= itemWidth - distance*2/5;
				
				// icons fade out the further they are from the center
				int alpha = bitmapPaint.getAlpha();
				// The fade is proportional to the distance from the center. With alpha 255, a
				// distance of 270 and centerX 540, d is 127 and the icon draws at 128.
				int d = distance*alpha/centerX;
				d = Math.min(d, 255);
				
				int newAlpha = alpha-d;
				
				bitmapPaint.setAlpha(newAlpha);
				srcRect.set(0,0,icons.elementAt(i).getWidth(),icons.elementAt(i).getHeight());
				dstRect.set( position - currentWidth/2, centerY - currentWidth/2 - currentWidth/8, 
						position + currentWidth-currentWidth/2, centerY + currentWidth/2 + currentWidth/8);
				if( currentWidth > 0 )
				{
					canvas.drawBitmap(icons.elementAt(i), srcRect, dstRect, bitmapPaint);
				}
				position+= itemStride;
				// Alpha is restored so the next icon's fade starts from the shared fade level, not
				// from this icon's reduced value.
				bitmapPaint.setAlpha(alpha);
			}
		}
		
		srcRect.set(0,0,downIcon.getWidth(),downIcon.getHeight());
		// The corner button rects are recomputed every frame and kept public. Their bounds match
		// the tap zones tested in onTouchEvent.
		downButtonRect.set(canvas.getWidth()-buttonSize,0,canvas.getWidth(),buttonSize*2);
		canvas.drawBitmap(downIcon, srcRect, downButtonRect, textPaint);
		
		srcRect.set(0,0,lockIcon.getWidth(),lockIcon.getHeight());
		lockButtonRect.set(0,0,buttonSize,buttonSize*2);
		canvas.drawBitmap(lockIcon, srcRect, lockButtonRect, textPaint);
	}
	/**
	 * As a touch listener on another view, this passes events straight to the gesture detector,
	 * without onTouchEvent's release and tap handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
