/*
 * Shows one sura as right-to-left text with optional translation lines, plays its recitation and
 * spoken translation through two MediaPlayers, and hosts the ayah popup, options and colour
 * dialogs. onCreate reads the settings, loads the reciter lists from the read-only Quran database,
 * builds the title bar, page view, control bar and hidden spinners, then loadSura fills the ayah,
 * word and translation lists. Layout is lazy: drawPage calls layoutText whenever contentHeight is
 * -1 or the width changed, so code that changes text, sizes or the sura resets contentHeight and
 * invalidates the view. The listener objects built in onCreate and the dialogs all receive this
 * activity and work on its fields.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The reader: shows a sura with its translation, plays its recitation and runs the ayah actions.
 * Text, word hints, tajvid marks, pages, reciters and the translation list come from
 * Shamim/Quran.mdb (layout in README.md, "Reader data").
 */
public class MultiRes extends Activity {
	/** Text size (px) of the text views; other screens' views read it before any reader exists. */
	static float textSize = 32;
	/** Size (px) of the small annotation text. */
	static float smallTextSize = 20;
	/** Line height as a multiple of the text size. */
	static float lineSpacing = 1.5f;

	Context context = this;
	LinearLayout mainLayout;
	TextView titleView;
	float density;
	/**
	 * isLoaded turns true only at the very end of onCreate, after loadSura and the first showAyah
	 * have run.
	 */
	boolean isLoaded = false, userInteracted = false;

	// ---- the sura and its layout ----
	int suraNumber, firstAyah, lastAyah, currentAyah, startAyah, ayehPrefix;
	String suraName = "";
	/**
	 * ayahTexts is indexed by ayah offset, 0 to lastAyah - firstAyah; translations runs parallel
	 * to it only when translationEnabled, and is otherwise left empty.
	 */
	List<String> ayahTexts = new ArrayList<String>(), translations = new ArrayList<String>();
	/** Word hints and tajvid marks of the loaded sura, keyed "globalAyah:word". */
	Map<String, String[]> words = new HashMap<String, String[]>();
	/** Per ayah: x, y (content), width of each word, and the translation lines (y, text). */
	List<float[]> wordPlaces = new ArrayList<float[]>();
	/**
	 * One list per ayah of {Float baseline y, String line} pairs made by place; the list is empty
	 * when no translation is shown.
	 */
	List<List<Object[]>> tarjPlaces = new ArrayList<List<Object[]>>();
	/**
	 * Holds the content y of the top of each ayah, plus one last entry for the total height, so it
	 * has one more entry than there are ayahs; lineAt and the highlight in drawPage read entries i
	 * and i + 1 as a pair.
	 */
	Vector lineOffsets = new Vector();
	/**
	 * scrollTarget -1 means no scroll is pending, and contentHeight -1 means the layout is stale
	 * and must be rebuilt on the next draw.
	 */
	float scrollOffset = 0, scrollTarget = -1, contentHeight = -1, scale = 1, sideBarWidth;
	int layoutWidth = 0;
	/**
	 * scrollOnDraw gates whether drawPage applies a pending scrollTarget; while seeking is set,
	 * drawPage prints the ayah number taken from seekPosition.
	 */
	boolean scrollOnDraw = true, drawingSuspended = false, seeking = false;
	int seekPosition;
	PageView quranView;

	// ---- playback ----
	PlaybackState playbackState = PlaybackState.Stop;
	MediaPlayer tartilPlayer, gooyaPlayer;
	PlayTimer playTimer = new PlayTimer();
	/**
	 * pausedOnGooya picks which of the two players play() resumes after a pause.
	 */
	boolean pausedOnGooya = false, playContinuous;
	int tartilRepeat, tartilRepeatsLeft = 1, gooyaRepeat = 1, gooyaRepeatsLeft = 1;
	/**
	 * tartilCode is the path pattern of the chosen tartil reciter; play() copies it into
	 * tartilPath each time it starts from Stop.
	 */
	String gooyaPath = "", gooyaName = "", tartilPath = "", tartilName = "", tartilCode = "";
	int gooyaNumber, tartilNumber;
	/**
	 * These lists run parallel to each other, and index 0 always holds the "none" entry, so a list
	 * index is the same as the spinner position.
	 */
	List<String> gooyaPaths = new ArrayList<String>(), gooyaNames = new ArrayList<String>();
	List<String> tartilNames = new ArrayList<String>(), tartilCodes = new ArrayList<String>();
	List<Integer> gooyaNumbers = new ArrayList<Integer>(), tartilNumbers = new ArrayList<Integer>();
	/**
	 * Computed in onCreate as the four quarters of the screen width, in the same order as the
	 * bar's labels.
	 */
	Rect optionsRect, stopRect, playRect, pauseRect;

	// ---- popups and settings ----
	Dialog ayehDialog, optionsDialog, settingsDialog, hueDialog;
	Spinner ayehFirstButton, ayehSecondButton, optionsFirstButton, optionsSecondButton, optionsThirdButton;
	boolean translationEnabled;
	ColorPickerDialog colorPicker;
	int qelqeleColor, edghamColor, ghonehColor, lazColor, motColor, monColor;
	int textColor = Color.BLACK, tarjColor, harkatColor, savedTextColor, savedHarkatColor, savedTarjColor;
	Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG), harkatPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
			tarjPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean tajvidEnabled, englishHint, farsiHint;
	int currentHue, selectedHue;
	boolean invertSelected = false, inverted = false;
	/** The page background as shipped, and as shown after hue or inversion. */
	Bitmap background, shownBackground;

	/** Runs with playback: while it runs the screen stays on. */
	class PlayTimer {
		void start() {
			// Keeps the display on for as long as playback runs.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		void pause() {
			// The flag is left set when MainForm.keepScreenOn asks for the screen to stay on
			// anyway, so a pause never undoes that setting.
			if (!MainForm.keepScreenOn)
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		void stop() {
			pause();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// readSettings reads MainForm.settings, so the settings must be loaded before it runs.
		if (MainForm.settings == null)
			MainForm.loadSettings(this);
		MainForm.setupWindow(getWindow());
		density = getResources().getDisplayMetrics().density;
		// The side bar is 20 dp wide; place() stops lines at its edge, and drawPage shades it.
		sideBarWidth = 20 * density;
		// Order matters: loadLists resolves tartilNumber and gooyaNumber, which readSettings has
		// just read.
		readSettings();
		loadLists();
		tartilPlayer = new MediaPlayer();
		tartilPlayer.setOnCompletionListener(new RepeatPlaybackCompletionListener(this));
		gooyaPlayer = new MediaPlayer();
		gooyaPlayer.setOnCompletionListener(new NextAyahCompletionListener(this));
		quranView = new PageView(this);
		// The background must be decoded before restoreBitmaps, which makes the mutable copy that
		// is actually shown.
		background = BitmapFactory.decodeResource(getResources(), R.drawable.pageback);
		restoreBitmaps();
		// readSettings set inverted from the stored value; it is cleared here because applyInvert
		// XORs the colours and sets it back to true. The hue is applied only when the page is not
		// inverted.
		if (inverted) {
			inverted = false;
			applyInvert();
		} else if (currentHue != 0)
			applyHue(currentHue);

		mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		int barHeight = (int) (40 * density), width = getResources().getDisplayMetrics().widthPixels;
		titleView = new TextView(this);
		titleView.setGravity(Gravity.CENTER);
		titleView.setOnTouchListener(new PageNavigationTouchListener(this));
		mainLayout.addView(titleView, new LinearLayout.LayoutParams(-1, barHeight));
		// A height of 0 with weight 1 makes the page view fill whatever the two 40 dp bars leave.
		mainLayout.addView(quranView, new LinearLayout.LayoutParams(-1, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		// Each label gets weight 1, so each one takes a quarter of the bar, which matches the
		// rects below.
		String[] labels = { "☰", "■", "▶", "❚❚" };
		for (String label : labels) {
			TextView button = new TextView(this);
			button.setText(label);
			button.setGravity(Gravity.CENTER);
			bar.addView(button, new LinearLayout.LayoutParams(0, -1, 1));
		}
		// For a 1080 px wide screen, options is 0–270, stop 270–540, play 540–810 and pause
		// 810–1080, all 0 to barHeight high.
		optionsRect = new Rect(0, 0, width / 4, barHeight);
		stopRect = new Rect(width / 4, 0, width / 2, barHeight);
		playRect = new Rect(width / 2, 0, width * 3 / 4, barHeight);
		pauseRect = new Rect(width * 3 / 4, 0, width, barHeight);
		bar.setOnTouchListener(new PlaybackControlTouchListener(this));
		mainLayout.addView(bar, new LinearLayout.LayoutParams(-1, barHeight));
		// The spinners are invisible and 1×1 px; they are only a source of selection lists, each
		// set to its saved item.
		ayehFirstButton = addSpinner(MainForm.firstSpinnerTitles, new MultiResSpinnerListener(this), 0);
		ayehSecondButton = addSpinner(MainForm.secondSpinnerTitles, new MultiResSecondSpinnerListener(this), 0);
		// indexOf returns -1 when the saved number is not in the list, and addSpinner then leaves
		// the default selection.
		optionsFirstButton = addSpinner(tartilNames, new TartilItemSelectedListener(this), tartilNumbers.indexOf(tartilNumber));
		optionsSecondButton = addSpinner(gooyaNames, new ReciterSpinnerListener(this), gooyaNumbers.indexOf(gooyaNumber));
		// When the saved translation file is not listed, the first translation is selected.
		optionsThirdButton = addSpinner(MainForm.translationNames, new TranslationSelectListener(this),
				Math.max(0, MainForm.translationFiles.indexOf(MainForm.translationFile)));
		setContentView(mainLayout);

		Intent intent = getIntent();
		int ayeh = intent.getIntExtra("ayeh", -1), sura = intent.getIntExtra("page", 1);
		int page = intent.getIntExtra("osmanPageNumber", -1);
		// When a page number is given, the last Safheh row with ID up to page + 1 gives the first
		// ayah of that page, and that ayah sets both the sura and the ayah.
		if (page >= 0) {
			Cursor c = openQuran().rawQuery("SELECT Soureh, Ayeh.ID FROM Ayeh WHERE ID = (SELECT Ayeh FROM Safheh WHERE ID <= ? ORDER BY ID DESC LIMIT 1)",
					new String[] { "" + (page + 1) });
			if (c.moveToFirst()) {
				sura = c.getInt(0);
				// ayeh is kept as the ayah ID minus 1, the same form the "ayeh" extra uses.
				ayeh = c.getInt(1) - 1;
			}
			c.close();
		}
		loadSura(sura);
		// The offset is ayeh + 1 - ayehPrefix; for example, if the sura's first ID is 8 and ayeh
		// is 9, the offset is 2, the third ayah. Offsets past the end are ignored, and negative
		// ones are clamped to 0.
		if (ayeh >= 0 && ayeh + 1 - ayehPrefix <= lastAyah - firstAyah)
			currentAyah = startAyah = Math.max(0, ayeh + 1 - ayehPrefix);
		// Only queues the scroll; it takes effect at the first draw, once the layout exists.
		showAyah(currentAyah);
		isLoaded = true;
	}

	Spinner addSpinner(List<String> items, android.widget.AdapterView.OnItemSelectedListener listener, int selection) {
		// MODE_DIALOG makes the spinner show its items in a dialog when opened, not in a dropdown
		// anchored to the invisible 1 px view.
		Spinner spinner = new Spinner(this, Spinner.MODE_DIALOG);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items));
		// Out-of-range selections, including -1 from indexOf, keep the adapter's first item.
		if (selection >= 0 && selection < items.size())
			spinner.setSelection(selection);
		spinner.setOnItemSelectedListener(listener);
		spinner.setVisibility(View.INVISIBLE);
		mainLayout.addView(spinner, new LinearLayout.LayoutParams(1, 1));
		return spinner;
	}

	/** Reads the reader's saved options and colours. */
	void readSettings() {
		// The key is spelled "play_continous" in the stored settings, so it must not be corrected
		// here.
		playContinuous = MainForm.settings.getBoolean("play_continous", MainForm.continuousPlay);
		farsiHint = MainForm.settings.getBoolean("far_hint", true);
		englishHint = MainForm.settings.getBoolean("eng_hint", true);
		tajvidEnabled = MainForm.settings.getBoolean("enable_tajvid", false);
		inverted = MainForm.settings.getBoolean("isInverted", false);
		tartilRepeat = MainForm.getIntSetting("tartil_repeat", 1);
		tartilNumber = MainForm.getIntSetting("tartil_num", 1);
		gooyaNumber = MainForm.getIntSetting("gooya_num", 0);
		currentHue = selectedHue = MainForm.getIntSetting("currentHue", 0);
		tarjColor = MainForm.getIntSetting("tarjColor", 0xFF888888);
		harkatColor = MainForm.getIntSetting("harkatColor", 0xFFFF0000);
		qelqeleColor = MainForm.getIntSetting("qelqele_color", 0xFF0000FF);
		edghamColor = MainForm.getIntSetting("edgham_color", 0xFF008000);
		ghonehColor = MainForm.getIntSetting("ghoneh_color", 0xFFFF8000);
		lazColor = MainForm.getIntSetting("laz_color", 0xFF800080);
		motColor = MainForm.getIntSetting("mot_color", 0xFFC00000);
		monColor = MainForm.getIntSetting("mon_color", 0xFF008080);
		// "no_trans" is the value that turns the translation off.
		translationEnabled = !"no_trans".equals(MainForm.translationFile);
		Typeface font = Typeface.createFromAsset(getAssets(), MainForm.fontFile);
		textPaint.setTypeface(font);
		harkatPaint.setTypeface(font);
		// the translation is stored in the glyph form the text views draw with t4.shm
		tarjPaint.setTypeface(Typeface.createFromAsset(getAssets(), "t4.shm"));
		// the settings' size bar: zoom 5 is the base size
		float zoom = (MainForm.zoomLevel - 5) * MainForm.zoomStep + MainForm.baseZoom;
		// The harakat paint gets the same font and size as the text paint, so the marks drawn with
		// it line up exactly with the letters.
		for (Paint p : new Paint[] { textPaint, harkatPaint })
			p.setTextSize(textSize * zoom);
		// The static sizes stay unscaled; only the paints hold the zoomed sizes, and layoutText
		// reads them from the paints.
		tarjPaint.setTextSize(smallTextSize * zoom);
		textPaint.setColor(textColor);
		harkatPaint.setColor(harkatColor);
		tarjPaint.setColor(tarjColor);
	}

	/** The reciter lists: index 0 of each is "none" (the literal "", see the completion listeners). */
	void loadLists() {
		if (MainForm.translationFiles.isEmpty())
			MainForm.loadTranslations();
		// The "none" rows go in first so that index 0 stays "none" after the database rows are
		// appended.
		tartilNames.add("بدون ترتیل");
		tartilCodes.add("");
		tartilNumbers.add(0);
		gooyaNames.add("بدون ترجمه گویا");
		gooyaPaths.add("");
		gooyaNumbers.add(0);
		Cursor c = openQuran().rawQuery("SELECT ID, Name, Path, Kind FROM Qari ORDER BY ID", null);
		while (c.moveToNext()) {
			// Kind 0 marks a tartil reciter; any other kind goes into the gooya lists.
			boolean tartil = c.getInt(3) == 0;
			(tartil ? tartilNumbers : gooyaNumbers).add(c.getInt(0));
			(tartil ? tartilNames : gooyaNames).add(c.getString(1));
			(tartil ? tartilCodes : gooyaPaths).add(c.getString(2));
		}
		c.close();
		// If the saved reciter no longer exists, index 0 ("none") is used.
		int t = Math.max(0, tartilNumbers.indexOf(tartilNumber)), g = Math.max(0, gooyaNumbers.indexOf(gooyaNumber));
		tartilName = tartilNames.get(t);
		tartilCode = tartilCodes.get(t);
		gooyaName = gooyaNames.get(g);
		gooyaPath = gooyaPaths.get(g);
	}

	SQLiteDatabase quran;

	SQLiteDatabase openQuran() {
		// Opened once on first use and cached; onDestroy closes it.
		if (quran == null)
			quran = SQLiteDatabase.openDatabase(new File(MainForm.storagePath, "Shamim/Quran.mdb").getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
		return quran;
	}

	/** Loads the sura's ayahs, word hints, tajvid marks and (when chosen) translation. */
	void loadSura(int sura) {
		suraNumber = sura;
		ayahTexts.clear();
		translations.clear();
		words.clear();
		Cursor c = openQuran().rawQuery("SELECT ID, Number, Text FROM Ayeh WHERE Soureh = ? ORDER BY Number", new String[] { "" + sura });
		// The first row gives ayehPrefix, the global ID of the sura's first ayah, and firstAyah,
		// its number in the sura; lastAyah ends up as the number of the last row.
		for (int i = 0; c.moveToNext(); i++) {
			if (i == 0) {
				ayehPrefix = c.getInt(0);
				firstAyah = c.getInt(1);
			}
			lastAyah = c.getInt(1);
			ayahTexts.add(c.getString(2));
		}
		c.close();
		// Global IDs are taken to run consecutively from ayehPrefix; for example, ayehPrefix 8
		// with 7 ayahs gives the range 8–14.
		String[] range = { "" + ayehPrefix, "" + (ayehPrefix + ayahTexts.size() - 1) };
		c = openQuran().rawQuery("SELECT Ayeh, Word, Farsi, English, Tajvid FROM Kalameh WHERE Ayeh BETWEEN ? AND ?", range);
		while (c.moveToNext())
			words.put(c.getInt(0) + ":" + c.getInt(1), new String[] { c.getString(2), c.getString(3), c.getString(4) });
		c.close();
		c = openQuran().rawQuery("SELECT Name FROM Soureh WHERE ID = ?", new String[] { "" + sura });
		suraName = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		if (translationEnabled) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(MainForm.storagePath, "Shamim/" + MainForm.translationFile).getPath(),
					null, SQLiteDatabase.OPEN_READONLY);
			for (int i = 0; i < ayahTexts.size(); i++) {
				// One query per ayah; an ayah with no row gets "", so translations stays aligned
				// with ayahTexts.
				c = db.rawQuery("SELECT Text FROM Tarjomeh WHERE Ayeh = ?", new String[] { "" + (ayehPrefix + i) });
				translations.add(c.moveToFirst() ? c.getString(0) : "");
				c.close();
			}
			db.close();
		}
		// titleView must already exist, which is why onCreate calls this only after building the
		// layout.
		titleView.setText(suraName);
		// Resetting contentHeight forces a fresh layout for the new text on the next draw, and
		// scrolling returns to the top.
		currentAyah = startAyah = 0;
		contentHeight = -1;
		scrollOffset = 0;
	}

	/** Places the words right to left in lines of width w; returns the y below the last line. */
	float place(String[] parts, Paint paint, float y, int w, float[] out, List<Object[]> lines) {
		// Words run from a 10 dp right margin leftward to the side bar; lines are lineSpacing
		// times the text size apart.
		float lineHeight = paint.getTextSize() * lineSpacing, right = w - 10 * density, x = right;
		String line = "";
		for (int k = 0; k < parts.length; k++) {
			float width = paint.measureText(parts[k] + " ");
			// A line wraps only when it already holds a word (x < right), so a word wider than the
			// whole line still gets a line of its own instead of looping.
			if (x - width < sideBarWidth && x < right) {
				if (lines != null)
					lines.add(new Object[] { y, line });
				x = right;
				y += lineHeight;
				line = "";
			}
			x -= width;
			line += parts[k] + " ";
			if (out != null) {
				// out stores x, y and width for word k at 3k, 3k + 1 and 3k + 2.
				out[3 * k] = x;
				out[3 * k + 1] = y;
				out[3 * k + 2] = width;
			}
		}
		if (lines != null)
			lines.add(new Object[] { y, line });
		// For example, with size 32 and spacing 1.5 the line height is 48; two lines with
		// baselines at 32 and 80 return 128.
		return y + lineHeight;
	}

	void layoutText(int w) {
		layoutWidth = w;
		lineOffsets.clear();
		wordPlaces.clear();
		tarjPlaces.clear();
		// at the zoomed sizes the paints hold
		float y = 0, textSize = textPaint.getTextSize(), smallTextSize = tarjPaint.getTextSize();
		for (int a = 0; a < ayahTexts.size(); a++) {
			lineOffsets.add(y);
			// The end-of-ayah sign U+06DD and the ayah number are added as one more word, so
			// places holds one more triple than the ayah has words.
			String[] parts = (ayahTexts.get(a) + " \u06dd" + (firstAyah + a)).split(" ");
			float[] places = new float[3 * parts.length];
			// The first baseline is set one text size below y, and that size is taken off again;
			// with size 32 and one line of height 48, y goes from 0 to 48.
			y = place(parts, textPaint, y + textSize, w, places, null) - textSize;
			wordPlaces.add(places);
			List<Object[]> lines = new ArrayList<Object[]>();
			if (translationEnabled && a < translations.size())
				y = place(translations.get(a).split(" "), tarjPaint, y + smallTextSize, w, null, lines) - smallTextSize;
			tarjPlaces.add(lines);
			// Half a text size of space separates one ayah from the next.
			y += textSize / 2;
		}
		// This closing entry gives the last ayah its lower bound in lineOffsets.
		lineOffsets.add(y);
		contentHeight = y;
	}

	int tajvidColor(int kind) {
		// Kinds 0–5 map in the order qelqele, edgham, ghoneh, laz, mot, mon, the same order as the
		// rows in showPanel; any other kind throws ArrayIndexOutOfBoundsException.
		return new int[] { qelqeleColor, edghamColor, ghonehColor, lazColor, motColor, monColor }[kind];
	}

	/** Draws the sura at the given scroll offset and records the word and hint rectangles. */
	void drawPage(Canvas c, int w, int h, float scrollOffset) {
		// A width change also triggers a relayout, because line breaks depend on w.
		if (contentHeight == -1 || w != layoutWidth)
			layoutText(w);
		if (scrollTarget >= 0 && scrollOnDraw) {
			// The pending ayah's top is scrolled to the top of the view, and the rest of this
			// frame uses this.scrollOffset instead of the value that was passed in.
			quranView.setScrollOffset(-(Float) lineOffsets.get((int) scrollTarget));
			scrollTarget = -1;
			scrollOffset = this.scrollOffset;
		}
		if (shownBackground != null)
			c.drawBitmap(shownBackground, null, new Rect(0, 0, w, h), null);
		else
			c.drawColor(Color.WHITE);
		Paint mark = new Paint();
		mark.setColor(0x30FFC000);
		// The highlight spans from currentAyah's top to the next entry, which for the last ayah is
		// the closing entry.
		c.drawRect(0, (Float) lineOffsets.get(currentAyah) + scrollOffset, w, (Float) lineOffsets.get(currentAyah + 1) + scrollOffset, mark);
		Vector allWords = new Vector(), allHints = new Vector();
		Paint tajvid = new Paint(textPaint);
		float textSize = textPaint.getTextSize();
		for (int a = 0; a < ayahTexts.size(); a++) {
			// The split is the same one layoutText used, so index k matches the triples in places.
			String[] parts = (ayahTexts.get(a) + " \u06dd" + (firstAyah + a)).split(" ");
			float[] places = wordPlaces.get(a);
			Vector ayahWords = new Vector(), ayahHints = new Vector();
			for (int k = 0; k < parts.length; k++) {
				float x = places[3 * k], y = places[3 * k + 1] + scrollOffset;
				String[] info = words.get((ayehPrefix + a) + ":" + k);
				Paint paint = textPaint;
				// A negative tajvid value means the word has no mark.
				if (tajvidEnabled && info != null && info[2] != null && Integer.parseInt(info[2]) >= 0) {
					tajvid.setColor(tajvidColor(Integer.parseInt(info[2])));
					paint = tajvid;
				}
				// The word is drawn whole in the harakat colour, then drawn again without the
				// marks in U+064B–U+0652 and U+0670, so only the marks keep the harakat colour.
				String plain = parts[k].replaceAll("[\u064b-\u0652\u0670]", "");
				if (!plain.equals(parts[k]))
					c.drawText(parts[k], x, y, harkatPaint);
				c.drawText(plain, x, y, paint);
				// The hit box runs from one text size above the baseline to a quarter size below
				// it, across the measured word width.
				RectF r = new RectF(x, y - textSize, x + places[3 * k + 2], y + textSize / 4);
				Vector wordRect = new Vector(), hintRect = new Vector();
				wordRect.add(r);
				// Every word gets a wordRect, but a hintRect holds the rect only when the word has
				// a hint, so the indices stay aligned.
				if (info != null && (info[0] != null || info[1] != null))
					hintRect.add(r);
				ayahWords.add(wordRect);
				ayahHints.add(hintRect);
			}
			for (Object[] line : tarjPlaces.get(a))
				c.drawText((String) line[1], w - 10 * density - tarjPaint.measureText((String) line[1]), (Float) line[0] + scrollOffset, tarjPaint);
			allWords.add(ayahWords);
			allHints.add(ayahHints);
		}
		quranView.wordRects = allWords;
		quranView.hintRects = allHints;
		Paint side = new Paint();
		side.setColor(0x20000000);
		c.drawRect(0, 0, sideBarWidth, h, side);
		if (seeking)
			c.drawText("" + (firstAyah + seekPosition - 1), sideBarWidth, h / 2, textPaint);
	}

	/** The ayah offset at content y, -1 if none. */
	int lineAt(int contentY) {
		// Takes content y, not screen y; with tops 0, 48 and 120, y = 50 gives 1, and any y at or
		// past the last entry gives -1.
		for (int i = 0; i + 1 < lineOffsets.size(); i++)
			if (contentY >= (Float) lineOffsets.get(i) && contentY < (Float) lineOffsets.get(i + 1))
				return i;
		return -1;
	}

	/** Marks that ayah and scrolls it to the top at the next draw. */
	void showAyah(int offset) {
		// Only queues the target; drawPage applies it after layout, so this also works before the
		// first layout.
		scrollTarget = offset;
		quranView.invalidate();
	}

	void seekTo(int offset) {
		// startAyah is also set here, so the next play from Stop begins at this ayah.
		startAyah = offset;
		showAyah(offset);
	}

	/** The side bar's panel: the reader's colour settings. */
	void showPanel(boolean show) {
		if (!show) {
			// Hiding assumes the dialog was built by an earlier call with show set to true.
			settingsDialog.dismiss();
			return;
		}
		LinearLayout layout = dialogLayout();
		TextView[] swatches = new TextView[6];
		int[] colors = { qelqeleColor, edghamColor, ghonehColor, lazColor, motColor, monColor };
		View.OnClickListener[] picks = { new QelqeleColorPickListener(this), new EdghamColorPickListener(this), new GhonehColorPickListener(this),
				new LazColorPickListener(this), new MotColorPickListener(this), new MonColorPickListener(this) };
		View.OnClickListener[] previews = { new QelqeleColorPreviewListener(this), new EdghamColorPreviewListener(this),
				new GhonehColorPreviewListener(this), new LazColorPreviewListener(this), new MotColorPreviewListener(this),
				new MonColorPreviewListener(this) };
		String[] names = { "قلقله", "ادغام", "غنه", "مد لازم", "مد متصل", "مد منفصل" };
		// Row i uses colour i, so the swatch order matches tajvidColor's kinds.
		for (int i = 0; i < 6; i++)
			swatches[i] = swatchRow(layout, names[i], colors[i], picks[i], previews[i]);
		// The shared picker gets all six swatches and starts on the qelqele colour.
		colorPicker = new ColorPickerDialog(this, new SixColorPickerCallback(this, swatches[0], swatches[1], swatches[2], swatches[3],
				swatches[4], swatches[5]), qelqeleColor);
		MainForm.addButton(layout, "رنگ زمینه و ترجمه", new View.OnClickListener() {
			public void onClick(View v) {
				settingsDialog.dismiss();
				showHueDialog();
			}
		});
		MainForm.addButton(layout, "تایید", new DialogDismissRestartListener(this));
		settingsDialog = showDialog(layout);
	}

	LinearLayout dialogLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	Dialog showDialog(View content) {
		Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(content);
		dialog.show();
		return dialog;
	}

	/** A row "name [swatch]": the swatch opens the picker, so does the name. */
	TextView swatchRow(LinearLayout layout, String name, int color, View.OnClickListener pick, View.OnClickListener preview) {
		LinearLayout row = new LinearLayout(this);
		TextView label = new TextView(this), swatch = new TextView(this);
		label.setText(name);
		label.setOnClickListener(preview);
		swatch.setBackgroundColor(color);
		swatch.setOnClickListener(pick);
		row.addView(swatch, new LinearLayout.LayoutParams((int) (40 * density), (int) (30 * density)));
		row.addView(label);
		layout.addView(row);
		return swatch;
	}

	void showHueDialog() {
		LinearLayout layout = dialogLayout();
		ImageView preview = new ImageView(this);
		preview.setImageBitmap(background);
		layout.addView(preview, new LinearLayout.LayoutParams(-1, (int) (80 * density)));
		SeekBar hueBar = new SeekBar(this);
		// The bar runs 0–360, in degrees of hue.
		hueBar.setMax(360);
		hueBar.setProgress(currentHue);
		hueBar.setOnSeekBarChangeListener(new HueSeekBarListener(this, preview, background));
		layout.addView(hueBar);
		TextView tarjSwatch = swatchRow(layout, "رنگ ترجمه", tarjColor, new TarjColorPickListener(this), new TarjColorPreviewListener(this));
		TextView harkatSwatch = swatchRow(layout, "رنگ حرکات", harkatColor, new HarkatColorPickListener(this),
				new HarkatColorPreviewListener(this));
		colorPicker = new ColorPickerDialog(this, new TarjHarkatColorCallback(this, tarjSwatch, harkatSwatch), tarjColor);
		// A mutable copy, so the invert button can change the preview without touching the
		// original.
		Bitmap invertedPreview = background.copy(Bitmap.Config.ARGB_8888, true);
		MainForm.addButton(layout, "معکوس", new InvertFilterListener(this, background, invertedPreview, preview));
		MainForm.addButton(layout, "پیش فرض", new ResetColorsListener(this, hueBar, preview, background, tarjSwatch, harkatSwatch));
		MainForm.addButton(layout, "تایید", new HueApplyListener(this));
		hueDialog = showDialog(layout);
	}

	/** Re-applies the colours and sizes after the settings dialog closed. */
	void applySettings() {
		textPaint.setColor(textColor);
		harkatPaint.setColor(harkatColor);
		tarjPaint.setColor(tarjColor);
		// Colours or sizes may have changed, so the layout is marked stale before the redraw.
		contentHeight = -1;
		quranView.invalidate();
	}

	void restoreBitmaps() {
		// A mutable copy is needed because applyHue and invertBitmap draw into it.
		shownBackground = background == null ? null : background.copy(Bitmap.Config.ARGB_8888, true);
	}

	void applyHue(int hue) {
		if (background == null)
			return;
		Paint paint = new Paint();
		paint.setColorFilter(new HueRotationFilter().createHueFilter(hue));
		// The filter is always applied to the original background, so a new hue replaces the old
		// one instead of stacking on it.
		new Canvas(shownBackground).drawBitmap(background, 0, 0, paint);
	}

	/** Inverts the background and the text colours, keeping the colours to restore. */
	void applyInvert() {
		// The colours before inversion are kept in the saved fields.
		savedTextColor = textColor;
		savedHarkatColor = harkatColor;
		savedTarjColor = tarjColor;
		// XOR with 0xFFFFFF flips the RGB bits and keeps alpha: black 0xFF000000 becomes
		// 0xFFFFFFFF, and the default translation grey 0xFF888888 becomes 0xFF777777.
		textColor = textColor ^ 0xFFFFFF;
		harkatColor = harkatColor ^ 0xFFFFFF;
		tarjColor = tarjColor ^ 0xFFFFFF;
		textPaint.setColor(textColor);
		harkatPaint.setColor(harkatColor);
		tarjPaint.setColor(tarjColor);
		if (background != null)
			invertBitmap(background, shownBackground);
		inverted = true;
		quranView.invalidate();
	}

	void invertBitmap(Bitmap src, Bitmap dst) {
		int w = src.getWidth(), h = src.getHeight();
		// src and dst are taken to be the same size; dst must be mutable for setPixels.
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++)
			pixels[i] ^= 0xFFFFFF;
		dst.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	// ---- ayah popup ----
	/** Long press on a word: the ayah's popup, titled with the word. */
	void selectWord(int ayahNumber, int wordIndex) {
		// ayahNumber is the number within the sura, so taking away firstAyah gives the offset.
		currentAyah = ayahNumber - firstAyah;
		quranView.invalidate();
		LinearLayout layout = dialogLayout();
		String[] parts = ayahTexts.get(currentAyah).split(" ");
		TextView title = new TextView(this);
		// This text has no end-of-ayah word, so an index past its words (the sign) titles the
		// popup with the sura name and ayah number.
		title.setText(wordIndex < parts.length ? parts[wordIndex] : suraName + " " + ayahNumber);
		layout.addView(title);
		MainForm.addButton(layout, "تفسیر ۱", new PopupFirstForwardListener(this));
		MainForm.addButton(layout, "تفسیر ۲", new PopupSecondForwardListener(this));
		MainForm.addButton(layout, "تفسیر ۳", new MenuActionThreeListener(this));
		MainForm.addButton(layout, "تفسیر ۴", new MenuActionFourListener(this));
		MainForm.addButton(layout, "یادداشت", new BookmarkEditListener(this));
		MainForm.addButton(layout, "کپی", new CopyToClipboardListener(this));
		MainForm.addButton(layout, "ارسال", new ShareTextListener(this));
		ayehDialog = showDialog(layout);
	}

	/** Double tap: the word's Persian and/or English hint. */
	String getHint(int ayahNumber, int wordIndex) {
		// The key uses the global ID; for example, with ayehPrefix 8 and firstAyah 1, ayah 3 word
		// 2 gives "10:2".
		String[] info = words.get((ayehPrefix + ayahNumber - firstAyah) + ":" + wordIndex);
		if (info == null)
			return "";
		String hint = farsiHint && info[0] != null ? info[0] : "";
		// When both hints are on and present, the Persian hint comes first and the English one
		// goes on a new line.
		if (englishHint && info[1] != null)
			hint += (hint.length() > 0 ? "\n" : "") + info[1];
		return hint;
	}

	/** Opens Tafsir on that ayah in mode 1..4 with the title the caller chose. */
	void runAyehAction(int globalAyah, int mode) {
		// Modes 1 and 2 copy the caller's chosen title and path into their own MainForm fields;
		// any other mode only sets tafsirTitle from actionTitle.
		if (mode == 1) {
			MainForm.tafsirTitle = MainForm.firstSelectedTitle;
			MainForm.tafsirPath1 = MainForm.firstSelectedValue;
		} else if (mode == 2) {
			MainForm.secondTafsirTitle = MainForm.secondSelectedTitle;
			MainForm.tafsirPath2 = MainForm.secondSelectedValue;
		} else
			MainForm.tafsirTitle = MainForm.actionTitle;
		Intent intent = new Intent(this, Tafsir.class);
		intent.putExtra("ayeh", globalAyah);
		intent.putExtra("mode", mode);
		startActivity(intent);
	}

	String getShareText(int offset) {
		String text = ayahTexts.get(offset) + " (" + suraName + " " + (firstAyah + offset) + ")";
		// The translation is added only when it is shown and exists for that offset.
		if (translationEnabled && offset < translations.size())
			text += "\n" + translations.get(offset);
		return text;
	}

	// ---- options ----
	void showOptions() {
		LinearLayout layout = dialogLayout();
		MainForm.addButton(layout, "قاری: " + tartilName, new PopupThirdForwardListener(this));
		MainForm.addButton(layout, "ترجمه گویا: " + gooyaName, new PopupFourthForwardListener(this));
		MainForm.addButton(layout, "ترجمه: " + MainForm.translationName, new PopupFifthForwardListener(this));
		LinearLayout row = new LinearLayout(this);
		TextView counter = new TextView(this);
		// The counter shows tartilRepeat; the minus and plus listeners receive it.
		counter.setText("" + tartilRepeat);
		MainForm.addButton(row, "-", new RepeatDecrementListener(this, counter));
		row.addView(counter);
		MainForm.addButton(row, "+", new RepeatIncrementListener(this, counter));
		layout.addView(row);
		// Each toggle's text is chosen by the current state: two texts for continuous play, and
		// three for hints (both on, English only, otherwise).
		HintView continuous = toggle(layout, new String[] { "\u00a6U \u00a6U :I\u00c0 \u00bdn\u00bcw R\u00bbI\u00b1U",
				"\u00c2Q nj \u00c2Q :I\u00c0 \u00bdn\u00bcw R\u00bbI\u00b1U" }[playContinuous ? 1 : 0]);
		continuous.setOnClickListener(new ContinuousPlayToggleListener(this, continuous));
		HintView hint = toggle(layout, englishHint && farsiHint ? "\u00bbj o\u00c0 :RHnIL\u00f8 \u00c1\u00bbn \u00be\u00b5]oU"
				: englishHint ? "\u00c2v\u00c3\u00b1\u00ab\u00baH :RHnIL\u00f8 \u00c1\u00bbn \u00be\u00b5]oU"
						: "\u00c2wnI\u00ce :RHnIL\u00f8 \u00c1\u00bbn \u00be\u00b5]oU");
		hint.setOnClickListener(new HintToggleListener(this, hint));
		HintView tajvid = toggle(layout, tajvidEnabled ? "\u00cfI\u00f7\u00ce :k\u00c4\u00bc\\U \u00c1I\u00c0 \u00aa\u00ban"
				: "\u00cfI\u00f7\u00ce o\u00c3\u00fc :k\u00c4\u00bc\\U \u00c1I\u00c0 \u00aa\u00ban");
		tajvid.setOnClickListener(new TajvidToggleListener(this, tajvid));
		MainForm.addButton(layout, "رنگ ها", new View.OnClickListener() {
			public void onClick(View v) {
				optionsDialog.dismiss();
				showPanel(true);
			}
		});
		optionsDialog = showDialog(layout);
	}

	HintView toggle(LinearLayout layout, String text) {
		HintView view = new HintView(this);
		// pressed is set on every toggle when it is built.
		view.pressed = true;
		view.setText(text);
		layout.addView(view, new LinearLayout.LayoutParams(-1, (int) (45 * density)));
		return view;
	}

	// ---- playback ----
	/** The clip of that ayah for a reciter's path pattern (format of sura, ayah) under Shamim/. */
	String clipPath(String pattern, int ayahNumber) {
		// The pattern is formatted with suraNumber and then ayahNumber, so for sura 2 ayah 5 it
		// receives (2, 5).
		return new File(MainForm.storagePath, "Shamim/" + String.format(pattern, suraNumber, ayahNumber)).getPath();
	}

	/** From Stop: starts at startAyah; after Pause: resumes the paused player. */
	void play() {
		// Outside the full version, playback works only in sura 1; state is set back to Stop with
		// a short toast.
		if (!MainForm.isFullVersion && suraNumber > 1) {
			playbackState = PlaybackState.Stop;
			Toast.makeText(context, "این امکانات در نسخه ی آزمایشی فقط در سوره حمد فعال می باشد", 0).show();
			return;
		}
		// Resuming restarts the same player at its paused position, with no reset and no new clip.
		if (playbackState == PlaybackState.Pause) {
			playbackState = PlaybackState.Play;
			playTimer.start();
			(pausedOnGooya ? gooyaPlayer : tartilPlayer).start();
			return;
		}
		tartilPath = tartilCode;
		// With neither a tartil reciter nor a spoken translation chosen there is nothing to play,
		// and the state stays unchanged.
		if (tartilPath == "" && gooyaPath == "")
			return;
		// A fresh start always begins at startAyah, with both repeat counters reset.
		currentAyah = startAyah;
		tartilRepeatsLeft = tartilRepeat;
		gooyaRepeatsLeft = gooyaRepeat;
		playbackState = PlaybackState.Play;
		playTimer.start();
		showAyah(currentAyah);
		// Tartil plays first when a reciter is chosen; otherwise the spoken translation plays
		// alone.
		if (tartilPath != "")
			playTartil(firstAyah + currentAyah);
		else
			playGooya(firstAyah + currentAyah);
	}

	void playTartil(int ayahNumber) {
		playClip(tartilPlayer, tartilPath, ayahNumber);
	}

	void playGooya(int ayahNumber) {
		playClip(gooyaPlayer, gooyaPath, ayahNumber);
	}

	void playClip(MediaPlayer player, String pattern, int ayahNumber) {
		try {
			// The player is reused, so it is reset back to idle before it takes a new data source.
			player.reset();
			player.setDataSource(clipPath(pattern, ayahNumber));
			player.prepare();
			player.start();
		} catch (Exception e) {
			// Any failure, such as a missing file, stops both players and returns to Stop.
			stopPlayback(false);
			Toast.makeText(context, "فایل صوتی این آیه موجود نیست", Toast.LENGTH_SHORT).show();
		}
	}

	/** Stops both players before another sura is loaded. */
	void haltPlayback() {
		stopPlayback(false);
	}

	/** Stops playback; release frees the players when the reader closes. */
	void stopPlayback(boolean release) {
		for (MediaPlayer player : new MediaPlayer[] { tartilPlayer, gooyaPlayer }) {
			// Only playing players are stopped; released players cannot be used again, so release
			// is true only from onDestroy.
			if (player.isPlaying())
				player.stop();
			if (release)
				player.release();
		}
		playbackState = PlaybackState.Stop;
		playTimer.stop();
		quranView.invalidate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves the sura and the global ID of the current ayah, ayehPrefix + currentAyah.
		MainForm.saveInt("last_page", suraNumber);
		MainForm.saveInt("last_ayeh", ayehPrefix + currentAyah);
	}

	@Override
	protected void onDestroy() {
		// The players are released before the database is closed and the activity ends.
		stopPlayback(true);
		if (quran != null)
			quran.close();
		super.onDestroy();
	}
}
