package com.sollalin.Shamim;

import android.app.Activity;

/**
 * The reader: shows a sura with its translation, plays its recitation and runs the ayah actions.
 */
public class MultiRes extends Activity {
	/** Text size (px) of the text views; other screens' views read it before any reader exists. */
	static float textSize = 32;
	/** Size (px) of the small annotation text. */
	static float smallTextSize = 20;
	/** Line height as a multiple of the text size. */
	static float lineSpacing = 1.5f;
}
