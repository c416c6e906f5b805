/*
 * Shows an about screen: a MarqueeView header above a scroll view whose single image is a page
 * rendered from a drawable at up to 800 px wide. onCreate builds the views and fixes the scroll
 * range; onResume posts an auto-scroll ticker on a Handler and onPause drops it, so the ticker
 * only runs while the activity is in front.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * درباره ما
 */
public class About extends Activity
{

	/**
	 * Scroll state shared with scrollTicker; onCreate replaces both bounds, maxScroll with the
	 * page height and minScroll with minus the screen side.
	 */
	int scrollOffset = 0;
	int maxScroll = 1000;

	int minScroll = -1000;
	int scrollStep = 15;
	Handler scrollHandler = new Handler();
	Runnable scrollTicker = new AboutAutoScroller(this);

	int headerHeight = 160;
	int screenWidth;
	int screenHeight;
	MarqueeView header;
	ScrollView scrollView;
	ImageView imageView;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (MainForm.fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (MainForm.keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		LinearLayout mainView = new LinearLayout(this);
		mainView.setOrientation(LinearLayout.VERTICAL);

		//Marquee
		header = new MarqueeView(this);
		header.setMessage("nHq\u00ceH \u00b3o\u00ba \u00bdnIMnj", false);

		scrollView = new ScrollView(this);
		scrollView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		imageView = new ImageView(this);
		imageView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		imageView.setBackgroundColor(Color.WHITE);
		imageView.setScaleType(ScaleType.CENTER);
		// Caps the page width at 800 px: a 720 px wide screen gives a 720 px page, a 1080 px one
		// an 800 px page.
		int textWidth = Math.min(screenWidth, 800);
		Bitmap bitmap = renderAboutText(textWidth);
		Log.d("S", textWidth + "." + screenWidth);
		Log.d("S", "" + bitmap.getHeight());
		// Portrait width or landscape height; on a 720x1280 portrait screen this is 720, so
		// minScroll becomes -720 while maxScroll is the page height, 2116.
		int screenSide = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? screenWidth
				: screenHeight;
		maxScroll = bitmap.getHeight();
		imageView.setImageBitmap(bitmap);
		scrollView.addView(imageView);
		minScroll = -screenSide;
		Log.d("S", screenSide + "");

		mainView.addView(header);
		mainView.addView(scrollView);
		setContentView(mainView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		scrollHandler.postDelayed(scrollTicker, scrollStep);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing null removes every pending callback and message, so no tick fires while paused;
		// onResume posts a fresh one.
		scrollHandler.removeCallbacksAndMessages(null);
	}

	Bitmap renderAboutText(int width) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inScaled false keeps the drawable's own pixel size instead of scaling it by screen
		// density.
		o.inScaled = false;
		Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.about_text, o);
		// Page height is width times 2.94, truncated: 720 wide gives 2116 high; the whole source
		// is stretched into it with bitmap filtering.
		Bitmap page = Bitmap.createBitmap(width, (int) (width * 2.94), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(page);
		c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		Paint paint = new Paint();

		paint.setAntiAlias(true);
		c.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(0, 0, c.getWidth(),
				c.getHeight()), paint);
		return page;
	}

}
