/*
 * The help screen: a header above a white page image that scrolls by itself. onCreate scales the
 * help bitmap to at most 800 px wide and computes the scroll bounds from the bitmap height and the
 * screen size. onResume starts the HelpScrollRunnable2 steps on scrollHandler, and onPause removes
 * every pending step, so the scrolling runs only while the screen is visible.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

/**
 * Help page: About's twin. The help image moves up one pixel every scrollStep ms
 * (HelpScrollRunnable2) and wraps from scrollMax (the bitmap height) to scrollMin (minus a screen
 * side), so it enters again from below.
 */
public class Help extends Activity
{
	/**
	 * The image's current vertical offset, moved by HelpScrollRunnable2.
	 */
	int scrollY = 0;
	int scrollMax = 1000;
	int scrollMin = -1000;
	/**
	 * Milliseconds between two one-pixel steps.
	 */
	int scrollStep = 15;
	Handler scrollHandler = new Handler();
	Runnable scrollRunnable = new HelpScrollRunnable2(this);

	MarqueeView header;
	ImageView helpImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, which runs at the end.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (MainForm.fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (MainForm.keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		LinearLayout mainView = new LinearLayout(this);
		mainView.setOrientation(LinearLayout.VERTICAL);
		header = new MarqueeView(this);

		// Same page size as About: width capped at 800 px, height width * 2.94.
		int width = Math.min(screenWidth, 800);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inScaled false decodes the resource at its own pixel size, so the scaling below starts
		// from the file's pixels and not from a density-adjusted copy.
		o.inScaled = false;
		Bitmap page = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.help_text, o), width, (int) (width * 2.94), true);
		helpImage = new ImageView(this);
		helpImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		helpImage.setBackgroundColor(Color.WHITE);
		// MATRIX draws the page from the view's top left, unscaled; scrollTo moves it.
		helpImage.setScaleType(ScaleType.MATRIX);
		helpImage.setImageBitmap(page);
		// With an 800 px wide page the height is (int) (800 * 2.94) = 2352, which becomes
		// scrollMax.
		scrollMax = page.getHeight();
		// The wrap point is minus the width in portrait and minus the height otherwise; a 1080 px
		// wide portrait screen gives -1080.
		scrollMin = -(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				? screenWidth : screenHeight);

		mainView.addView(header);
		mainView.addView(helpImage);
		setContentView(mainView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the first step is posted here; the runnable carries on from there.
		scrollHandler.postDelayed(scrollRunnable, scrollStep);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing every callback and message stops the scrolling while the screen is hidden.
		scrollHandler.removeCallbacksAndMessages(null);
	}
}
