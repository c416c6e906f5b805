/*
 * The launcher activity and the shared state of the app. onCreate loads the settings, measures the
 * glyph tables and shows a splash inside a ViewFlipper whose second child is the menu carousel. A
 * fresh user database starts the first-run setup; otherwise the start-up task runs and the splash
 * gives way after a second. The data folder is searched for across storage roots, or picked by
 * hand through openFolder, and reload runs the start-up again. The licence is a stored serial
 * checked against a hash-based code tied to this device, with in-app billing beside it. Downloads
 * wait on a connection check that runs on a worker thread.
 */
package com.sollalin.Shamim;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/**
 * The launcher and main menu: splash, data folder, settings and exit.
 */
public class MainForm extends Activity {

	// ---- shared state read by the other screens ----
	/** Fullscreen flag: the settings' "hide time bar" box; every screen sets FLAG_FULLSCREEN from it. */
	public static boolean fullScreen = false;
	/**
	 * Saved as shamim_keepScreenOn; setupWindow turns FLAG_KEEP_SCREEN_ON on or off from it.
	 */
	static boolean keepScreenOn = false;
	/**
	 * Volatile because the start-up tasks and the UI thread both use it; onCreate and reload clear
	 * it before each start-up run.
	 */
	static volatile boolean dataLoaded = false;
	/**
	 * Set only by prepareData; when it is false after the load, refreshList offers the deeper
	 * search.
	 */
	static volatile boolean searchSucceeded = false;
	/**
	 * Both follow the same found-or-not result in prepareData; refreshData recomputes
	 * dataFolderValid from storagePath alone.
	 */
	static boolean dataFolderCopied = false;
	static boolean dataFolderValid = false;
	/** The full-version gate. */
	static boolean isFullVersion = false;
	/** The billing result. */
	static boolean isPremium = false;
	static boolean multipleDevCodes = false;
	static String activationNumber = "+980000000000";
	static boolean hideDemos = false;
	static boolean showSourehDemo = true;
	static boolean continuousPlay = true;
	static boolean useSoftwareLayer = false;
	/**
	 * loadSettings reads is422Value and saveSettings writes it, both under shamim_is422.
	 */
	static boolean is422Value = false;
	static boolean is422Saved = false;
	/**
	 * The zoom step chosen on the settings seek bar, 0 to 10, saved as shamim_zoom.
	 */
	static int zoomLevel = 5;
	static float baseZoom = 1.0f;
	/**
	 * Also selects the wide font in measureGlyphs, so the glyph tables must be measured again
	 * after it changes.
	 */
	static String fontFile = "t2.shm";
	static String actionTitle;
	/**
	 * Parallel lists rebuilt by loadTranslations, with entry 0 as the no-translation choice.
	 */
	static List<String> translationFiles = new ArrayList<String>();
	static List<String> translationNames = new ArrayList<String>();
	static String translationFile = "no_trans";
	static String translationName;
	static String selectedTranslation;
	static List<String> tafsirNames = new ArrayList<String>();
	static String tafsirTitle = "";
	static String secondTafsirTitle = "";
	/**
	 * Filled by loadTafsirs in the order the files were found, and left empty where fewer than
	 * four exist.
	 */
	static String tafsirPath1 = "", tafsirPath2 = "", tafsirPath3 = "", tafsirPath4 = "";
	static String searchTag, searchTagTitle, selectedTag, selectedTagText;
	/**
	 * Titles and values line up: the same tafsir names and paths in the same order.
	 */
	static List<String> firstSpinnerTitles = new ArrayList<String>();
	static List<String> firstSpinnerValues = new ArrayList<String>();
	static List<String> secondSpinnerTitles = new ArrayList<String>();
	static List<String> secondSpinnerValues = new ArrayList<String>();
	static String firstSelectedTitle, firstSelectedValue, secondSelectedTitle, secondSelectedValue;
	/** The user database (Notes, Alarms, tree tables) in getExternalFilesDir(null). */
	static String databaseName = "Shamim.db";
	/** The data root: the folder that holds Shamim/. */
	public static String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	/** Glyph widths indexed by char; 483 is the filler, 32 the space. */
	static float[] charWidths = new float[65536];
	/**
	 * measureGlyphs fills only the codes below 0x700; the other entries stay 0, and charBounds
	 * stays null there.
	 */
	static float[] wideCharWidths = new float[65536];
	static Rect[] charBounds = new Rect[65536];
	/**
	 * Static, so openFolder can close the picker that showFolderDialog opened last.
	 */
	static Dialog folderDialog;

	// ---- the form ----
	Context context = this;
	/**
	 * Bound to the main looper, so Runnables posted from worker threads, as loadInfo does, run on
	 * the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	SweetAlertDialog progressDialog;
	Dialog exitDialog;
	DialogInterface.OnClickListener exitDialogListener;
	DialogInterface.OnClickListener connectionDialogListener = new NetworkSettingsClickListener(this);
	DialogInterface.OnClickListener purchaseDialogListener;
	DialogInterface.OnClickListener retryDialogListener;
	Dialog settingsDialog;
	ViewFlipper flipper;
	/**
	 * Posted one second after each start-up begins, from onCreate or reload.
	 */
	Runnable flipperRunnable = new FlipperRunnable(this);
	/**
	 * Working copies for the settings dialog, reset from is422Value and fontFile each time it
	 * opens.
	 */
	boolean is422 = false;
	boolean is422Pending = false;
	String textFileName = "t2.shm";
	static float zoomStep = 0.1f;

	/** The main menu. */
	MenuCarouselView menuView;
	/**
	 * Written through setLoading; volatile, so a change made on one thread is seen on another.
	 */
	volatile boolean loading = false;
	/** Settings store: the default SharedPreferences, set by loadSettings. */
	static SharedPreferences settings;
	/** The files of the data folder Shamim/ that the start-up checks. */
	static final String[] DATA_FILES = { "Estekhareh.mdb", "OtherInfo.mdb", "QessasDB.mdb", "Quran.mdb", "Unicode.mdb" };
	/** Plain-SQL template of the user database, in the assets. */
	static final String USER_DB_TEMPLATE = "userdb.sql";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Settings come first: fontFile decides which wide font is measured next, and startLicence
		// reads the open store.
		loadSettings(this);
		measureGlyphs(getAssets());
		// The title feature must be requested before setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupWindow(getWindow());
		// Child 0 is the splash and child 1 the menu; refreshList and reload switch between them
		// by these indexes.
		flipper = new ViewFlipper(this);
		ImageView splash = new ImageView(this);
		splash.setImageResource(R.drawable.nemad);
		splash.setBackgroundColor(Color.rgb(25, 0, 42));
		flipper.addView(splash);
		menuView = new MenuCarouselView(this);
		// The saved menu background, 0 when none was saved.
		menuView.backgroundIndex = getIntSetting("shamim_backNum", 0);
		flipper.addView(menuView);
		setContentView(flipper);
		startLicence();
		// the hourly check of reminders and news runs from the start on, not only after a reboot
		new Alarm().scheduleRecheck(this);
		dataLoaded = false;
		// A newly created user database marks a first run, which InitialSetupTask handles;
		// otherwise StartupTask runs behind the splash.
		if (createUserDatabase(this)) {
			new InitialSetupTask(this).execute();
		} else {
			new StartupTask(this).execute();
			handler.postDelayed(flipperRunnable, 1000L);
		}
	}

	@Override
	public void onBackPressed() {
		// In the carousel's secondary mode, Back returns to the main ring at item 2 instead of
		// asking to exit.
		if (menuView.inSecondaryMode) {
			menuView.inSecondaryMode = false;
			menuView.scrollToIndex(2);
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView question = new TextView(this);
		question.setText("آیا از نرم افزار خارج می شوید؟");
		layout.addView(question);
		addButton(layout, "خروج", new ExitClickListener(this));
		addButton(layout, "انصراف", new DismissClickListener(this));
		// A new exit dialog is built on every Back press, and exitDialog keeps the latest one.
		exitDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(layout);
		exitDialog.setOnDismissListener(new DismissListener(this));
		exitDialog.show();
	}

	static Button addButton(LinearLayout layout, String text, View.OnClickListener listener) {
		// The layout's own context is used, so this static helper works for any activity's layout.
		Button button = new Button(layout.getContext());
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
		return button;
	}

	static CheckBox addCheckBox(LinearLayout layout, String text, boolean checked,
			CompoundButton.OnCheckedChangeListener listener) {
		CheckBox box = new CheckBox(layout.getContext());
		box.setText(text);
		// The box is ticked before the listener is attached, so the initial state calls no
		// listener.
		box.setChecked(checked);
		box.setOnCheckedChangeListener(listener);
		layout.addView(box);
		return box;
	}

	// ---- settings ----
	static void saveBoolean(String key, boolean value) {
		// Before loadSettings the store is null and the value is dropped; apply writes in the
		// background.
		if (settings != null)
			settings.edit().putBoolean(key, value).apply();
	}

	static void saveInt(String key, int value) {
		if (settings != null)
			settings.edit().putInt(key, value).apply();
	}

	static void saveSetting(String key, String value) {
		if (settings != null)
			settings.edit().putString(key, value).apply();
	}

	static int getIntSetting(String key, int def) {
		// Returns def while the store is not open yet.
		return settings == null ? def : settings.getInt(key, def);
	}

	/** Opens the store and reads the saved settings into the statics. */
	static void loadSettings(Context context) {
		settings = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Each read defaults to the current static, so a key that was never saved keeps the value
		// set in code.
		fullScreen = settings.getBoolean("shamim_hideTimeBar", fullScreen);
		keepScreenOn = settings.getBoolean("shamim_keepScreenOn", keepScreenOn);
		is422Value = settings.getBoolean("shamim_is422", is422Value);
		fontFile = settings.getString("shamim_textFile", fontFile);
		zoomLevel = settings.getInt("shamim_zoom", zoomLevel);
		translationFile = settings.getString("tarjome_file", translationFile);
		// The last saved data root; prepareData and openFolder overwrite it when they find
		// another.
		storagePath = settings.getString("storagePath", storagePath);
		// SweetAlertDialog is given the same fullscreen choice as the windows.
		SweetAlertDialog.isFullScreen = fullScreen;
	}

	/** The window part every screen shares; it only sets flags, so it may run before requestWindowFeature. */
	static void setupWindow(Window window) {
		// setFlags with a mask clears the flag when the value is 0, so a later call also turns it
		// off; fullScreen false gives setFlags(0, FLAG_FULLSCREEN).
		window.setFlags(fullScreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setFlags(keepScreenOn ? WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON : 0,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	static void showUpgradeRequired(Context context) {
		Toast.makeText(context, "این بخش فقط در نسخه کامل نرم افزار فعال است", Toast.LENGTH_LONG).show();
	}

	void openSettings() {
		// A new dialog is built on each call from the current statics; the working copies below
		// are reset from the saved values first.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		addCheckBox(layout, "نمایش نوار ساعت", !fullScreen, new FullScreenToggleListener(this));
		addCheckBox(layout, "روشن ماندن صفحه", keepScreenOn, new KeepScreenOnListener(this));
		is422 = is422Value;
		addCheckBox(layout, "422", is422, new Is422CheckListener(this));
		textFileName = fontFile;
		HintView fontLabel = new HintView(this);
		// The label text depends only on whether fontFile is t2.shm; a tap goes to
		// ToggleTextListener together with the label.
		fontLabel.setText(fontFile.equals("t2.shm") ? "\u00be\u00f6 \u00b7I\u00b5X\u00f8 :\u00b7Ao\u00a4 \u00f4i"
				: "\u00c1q\u00c4o\u00c3\u00ba :\u00b7Ao\u00a4 \u00f4i");
		fontLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
		fontLabel.setOnClickListener(new ToggleTextListener(this, fontLabel));
		layout.addView(fontLabel);
		addButton(layout, "پس زمینه", new BackgroundCycleListener(this));
		ImageView preview = new ImageView(this);
		SeekBar zoom = new SeekBar(this);
		// The range 0 to 10 matches the saved zoomLevel.
		zoom.setMax(10);
		zoom.setOnSeekBarChangeListener(new ZoomSeekBarListener(this, preview, 0));
		// The listener is set before the progress, so any level other than 0 changes the progress,
		// fires the listener and draws the preview at once; at 0 nothing changes and no callback
		// runs.
		zoom.setProgress(zoomLevel);
		layout.addView(zoom);
		layout.addView(preview);
		addButton(layout, "پوشه دیتا", new View.OnClickListener() {
			public void onClick(View v) {
				showFolderDialog(new StorageRootListener(MainForm.this), "حافظه داخلی", "حافظه جانبی");
			}
		});
		addButton(layout, "ذخیره", new SaveSettingsListener(this));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		settingsDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setContentView(scroll);
		settingsDialog.show();
	}

	/** The zoom preview: the Quran icon drawn at the given zoom. */
	Bitmap renderPage(float zoom, int index) {
		Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.quran_icon);
		// Sizes are rounded and kept at least 1, because a zero-size scaled bitmap is refused; a
		// 96 px side at zoom 0.5 gives 48, and at 0.001 it gives 1.
		int w = Math.max(1, Math.round(icon.getWidth() * zoom)), h = Math.max(1, Math.round(icon.getHeight() * zoom));
		return Bitmap.createScaledBitmap(icon, w, h, true);
	}

	void applySettings() {
		// The chosen font takes effect and the glyph tables are measured again, because the wide
		// font follows fontFile.
		fontFile = textFileName;
		measureGlyphs(getAssets());
		saveSetting("shamim_textFile", fontFile);
		saveInt("shamim_zoom", zoomLevel);
	}

	void restartUi() {
		// Reapplies the window flags to this open window after fullScreen or keepScreenOn has
		// changed.
		setupWindow(getWindow());
		SweetAlertDialog.isFullScreen = fullScreen;
	}

	void saveSettings() {
		// Writes, under the same keys, everything loadSettings reads except the translation file,
		// so the next start restores this state.
		saveBoolean("shamim_hideTimeBar", fullScreen);
		saveBoolean("shamim_keepScreenOn", keepScreenOn);
		saveBoolean("shamim_is422", is422Value);
		saveSetting("shamim_textFile", fontFile);
		saveInt("shamim_zoom", zoomLevel);
		saveSetting("storagePath", storagePath);
	}

	/**
	 * Fills the glyph tables from the text fonts at the reader's text size: charWidths and
	 * charBounds from t4.shm (the text views' font), wideCharWidths from ScrollTextView2's font.
	 * The glyph-coded texts use codes below 0x700.
	 */
	static void measureGlyphs(android.content.res.AssetManager assets) {
		// paint measures with t4.shm and wide with the font that matches fontFile, both at
		// MultiRes.textSize.
		Paint paint = new Paint(), wide = new Paint();
		paint.setTextSize(MultiRes.textSize);
		wide.setTextSize(MultiRes.textSize);
		paint.setTypeface(Typeface.createFromAsset(assets, "t4.shm"));
		wide.setTypeface(Typeface.createFromAsset(assets, fontFile.equals("t2.shm") ? "t6.shm" : "t7.shm"));
		// 0x700 is 1792 codes, and each code gets a new Rect to receive its bounds.
		for (char c = 0; c < 0x700; c++) {
			String glyph = String.valueOf(c);
			charWidths[c] = paint.measureText(glyph);
			wideCharWidths[c] = wide.measureText(glyph);
			charBounds[c] = new Rect();
			paint.getTextBounds(glyph, 0, 1, charBounds[c]);
		}
	}

	// ---- user database ----
	/** Creates the user database from its template if it is not there; true when it was created. */
	static boolean createUserDatabase(Context context) {
		// The file lives in the app's external files folder, where Alarms opens it too.
		File file = new File(context.getExternalFilesDir(null), databaseName);
		// An existing file means setup already ran, so the template is applied only once.
		if (file.exists())
			return false;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			// The template must create the Notes table before the insert below.
			runScript(db, readAll(context.getAssets().open(USER_DB_TEMPLATE)));
			// row 1 is the temporary note that Notes appends selections to
			db.execSQL("INSERT INTO Notes (ID, Title, Text) VALUES (?, ?, ?)", new Object[] { 1, "", "" });
		} catch (IOException e) {
			// An unreadable template asset stops start-up with an unchecked exception, and the
			// finally block still closes the database.
			throw new RuntimeException(e);
		} finally {
			db.close();
		}
		// Records the database path; the save is dropped if loadSettings has not run.
		saveSetting("shamimPath", file.getAbsolutePath());
		return true;
	}

	/** Runs a plain SQL script: one statement per ';' at the end of a line. */
	static void runScript(SQLiteDatabase db, String script) {
		// A statement ends at a ';' followed only by spaces and then a line break or the end of
		// the text; two lines each ending in ';' give two statements, while a ';' with more text
		// after it on the same line stays inside one. Empty pieces are skipped.
		for (String statement : script.split(";\\s*(\\n|$)"))
			if (statement.trim().length() > 0)
				db.execSQL(statement);
	}

	/** Reads the stream to its end as UTF-8 text and closes it. */
	static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; decoding only once at
			// the end keeps a multi-byte character that spans two reads whole.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	// ---- start-up and data ----
	static void loadData() {
		// Both read storagePath, so they follow the data root in force when called.
		loadTranslations();
		loadTafsirs();
	}

	public static void refreshData() {
		// Checks storagePath itself only, with no search.
		dataFolderValid = hasData(new File(storagePath));
	}

	/** Looks for the data folder under the saved folder and the storage roots, level folders deep. */
	boolean prepareData(int level) {
		// The saved root is checked first at depth 0, then the storage roots at depth level, in
		// getStorageRoots order, and only while nothing has been found.
		File found = findData(new File(storagePath), 0);
		for (File root : getStorageRoots())
			if (found == null)
				found = findData(root, level);
		// Only a hit is saved; a miss leaves storagePath as it was but clears all three flags.
		if (found != null) {
			storagePath = found.getAbsolutePath();
			saveSetting("storagePath", storagePath);
		}
		dataFolderCopied = found != null;
		dataFolderValid = found != null;
		searchSucceeded = found != null;
		return searchSucceeded;
	}

	/** dir, or the first folder under it up to level deep, that holds Shamim/ with the data files. */
	static File findData(File dir, int level) {
		// Depth-first: level 0 checks dir alone, level 1 adds its direct subfolders, and level 2
		// adds theirs too; the first hit in listFiles order wins.
		if (hasData(dir))
			return dir;
		// listFiles gives null for an unreadable folder, which ends that branch.
		File[] children = level > 0 ? dir.listFiles() : null;
		if (children != null)
			for (File child : children) {
				File found = child.isDirectory() ? findData(child, level - 1) : null;
				if (found != null)
					return found;
			}
		return null;
	}

	static boolean hasData(File root) {
		// All five files must exist under root/Shamim; a single missing one means no data.
		for (String name : DATA_FILES)
			if (!new File(root, "Shamim/" + name).isFile())
				return false;
		return true;
	}

	File[] getStorageRoots() {
		List<File> roots = new ArrayList<File>();
		// The primary external storage comes first.
		roots.add(Environment.getExternalStorageDirectory());
		for (File dir : getExternalFilesDirs(null)) {
			// Volumes that are not mounted give null entries, which are skipped.
			if (dir == null)
				continue;
			String path = dir.getAbsolutePath();
			// An app folder such as /storage/sdcard1/Android/data/.../files is cut at /Android/ to
			// its volume root /storage/sdcard1; roots already listed are not added twice.
			int app = path.indexOf("/Android/");
			File root = new File(app > 0 ? path.substring(0, app) : path);
			if (!roots.contains(root))
				roots.add(root);
		}
		return roots.toArray(new File[roots.size()]);
	}

	void setLoading(boolean loading) {
		this.loading = loading;
	}

	void setupList() {
	}

	void setupPager() {
	}

	void setupListeners() {
	}

	/** May run on the worker thread: only posts a redraw. */
	void refreshViews() {
		menuView.postInvalidate();
	}

	/** After the load: the menu shows; on the first start without data the search is offered. */
	void refreshList() {
		// Switches from the splash to the menu.
		flipper.setDisplayedChild(1);
		menuView.invalidate();
		// Only prepareData sets searchSucceeded, so a start that never searched also offers the
		// search.
		if (!searchSucceeded)
			resumeFlipper();
	}

	/** The data folder was not found at the start: offer the deeper search. */
	void resumeFlipper() {
		// Both answers go to SearchChoiceListener, which receives the index of the pressed button.
		new AlertDialog.Builder(this)
				.setMessage("پوشه دیتای نرم افزار پیدا نشد. جستجوی کامل حافظه انجام شود؟")
				.setPositiveButton("بله", new SearchChoiceListener(this))
				.setNegativeButton("خیر", new SearchChoiceListener(this))
				.show();
	}

	/** Declined or failed search: the user picks the folder. */
	void finishSearch(boolean searched) {
		// Both dialog buttons go to FolderPickListener, which tells them apart by the button
		// index.
		showFolderDialog(new FolderPickListener(this), "حافظه داخلی", "انتخاب پوشه");
	}

	void showFolderDialog(DialogInterface.OnClickListener listener, String positive, String neutral) {
		Button close = new Button(this);
		close.setText("بستن");
		// The extra close button sits in the dialog's custom view.
		close.setOnClickListener(new DismissDialogListener());
		// Kept in folderDialog so openFolder can dismiss it after a successful pick.
		folderDialog = new AlertDialog.Builder(this)
				.setMessage("پوشه ای را که Shamim در آن است انتخاب کنید")
				.setPositiveButton(positive, listener)
				.setNeutralButton(neutral, listener)
				.setView(close)
				.show();
	}

	/** Takes a chosen folder (the one holding Shamim/, or Shamim/ itself) as the data root and loads. */
	void openFolder(String path) {
		File dir = new File(path);
		// Level 1 accepts the chosen folder or one of its direct subfolders; the parent check
		// covers picking Shamim/ itself: choosing /sdcard/Shamim finds /sdcard as the root.
		File found = findData(dir, 1);
		if (found == null && dir.getParentFile() != null)
			found = findData(dir.getParentFile(), 0);
		// With nothing found, the message shows and the picker stays open for another try.
		if (found == null) {
			Toast.makeText(context, "پوشه Shamim در این مسیر نیست", Toast.LENGTH_LONG).show();
			return;
		}
		storagePath = found.getAbsolutePath();
		saveSetting("storagePath", storagePath);
		if (folderDialog != null)
			folderDialog.dismiss();
		reload();
	}

	/** Runs the start-up again behind the splash. */
	void reload() {
		dataLoaded = false;
		// The splash shows again while StartupTask runs, and flipperRunnable follows after a
		// second, as in onCreate.
		flipper.setDisplayedChild(0);
		new StartupTask(this).execute();
		handler.postDelayed(flipperRunnable, 1000L);
	}

	// ---- licence and billing ----
	/** The activation server's address (a setting; the server is not in the files). */
	static String activationUrl = "http://www.serial-store.example/activate.php";
	com.billing.util.BillingHelper billingHelper;
	InventoryListener inventoryListener;
	Dialog activationDialog;
	Dialog secondaryDialog;
	Dialog waitDialog;
	EditText codeEdit, serialEdit, devCodeEdit;
	Runnable smsPollRunnable = new SmsPollRunnable(this);
	SmsActivationChecker activationChecker;
	/**
	 * Product ids are "premium" plus this number, "premium1" by default.
	 */
	int nextPremiumIndex = 1;
	String purchaseInfo;
	String userName = "", userMobile = "", userEmail = "";

	/** At start: the stored serial unlocks only with its code for this device; then the store is asked. */
	void startLicence() {
		// The store must already be open through loadSettings, because these reads use settings
		// directly.
		userName = settings.getString("name", userName);
		userMobile = settings.getString("mob", userMobile);
		userEmail = settings.getString("email", userEmail);
		// The offline check runs before the store setup, so a stored licence takes effect at once.
		checkStoredLicence();
		billingHelper = new com.billing.util.BillingHelper(this);
		inventoryListener = new InventoryListener(this);
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	/** Turns the full version on when the stored "activecode" is the code of the stored "serial" for this device. */
	boolean checkStoredLicence() {
		String serial = settings.getString("serial", ""), activeCode = settings.getString("activecode", "");
		// Tries device-code parts 2, 1 and 0; any match sets the flag and nothing here clears it,
		// and a serial that is not 16 characters never matches.
		for (int i = 2; i >= 0; i--)
			if (serial.length() == 16 && activeCode.equals(makeActivationCode(serial, getSuffix(i))))
				isFullVersion = true;
		return isFullVersion;
	}

	static String makeActivationCode(String serial, String devCode) {
		try {
			// The serial is upper-cased in a fixed locale so it hashes the same on every device,
			// then joined to the device code with '|' and hashed as UTF-8.
			byte[] hash = java.security.MessageDigest.getInstance("SHA-256")
					.digest((serial.toUpperCase(java.util.Locale.ENGLISH) + "|" + devCode).getBytes("UTF-8"));
			StringBuilder code = new StringBuilder();
			// The first five hash bytes become two upper-case hex digits each, a 10-character
			// code; a byte of -86 prints as AA, because %X formats a byte without sign.
			for (int i = 0; i < 5; i++)
				code.append(String.format(java.util.Locale.ENGLISH, "%02X", hash[i]));
			return code.toString();
		} catch (Exception e) {
			// SHA-256 and UTF-8 are always available, so any failure is wrapped as an unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}

	void showError(String message) {
		new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText("خطا").setContentText(message).show();
	}

	void showMessage(String message) {
		new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText("پیام").setContentText(message).show();
	}

	void showProgress() {
		// Each call replaces progressDialog; it cannot be cancelled, so dismissProgress or
		// startMainFlow has to close it.
		progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("لطفا صبر کنید");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	void dismissProgress() {
		// Does nothing if showProgress never ran.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/** The lock icon: the trial notice, whose button opens the activation menu. */
	void showUnlockDialog() {
		secondaryDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("نسخه آزمایشی")
				.setContentText("برای استفاده از همه بخش ها نرم افزار را فعال کنید").setConfirmText("فعالسازی")
				.setConfirmClickListener(new ActivationDialogListener(this));
		secondaryDialog.show();
	}

	/** The serial, the activation code, this device's code, and one button per way to activate. */
	void showSerialInput() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// As the hints show, codeEdit takes the 16-character serial and serialEdit the activation
		// code.
		codeEdit = addEdit(layout, "شماره سریال 16 رقمی");
		serialEdit = addEdit(layout, "کد فعالسازی");
		devCodeEdit = addEdit(layout, "کد دستگاه");
		devCodeEdit.setText(getDeviceCode());
		// Without a key listener the device code can be read but not typed over.
		devCodeEdit.setKeyListener(null);
		// All activation buttons get the same three fields and read them when tapped.
		addButton(layout, "فعالسازی با کد", new ActivationCodeListener(this, codeEdit, serialEdit, devCodeEdit));
		addButton(layout, "فعالسازی اینترنتی", new CodeSubmitListener(this, codeEdit, serialEdit, devCodeEdit));
		addButton(layout, "فعالسازی با پیامک", new RegisterListener(this, codeEdit, serialEdit, devCodeEdit));
		addButton(layout, "بررسی پیامک فعالسازی", new CodeCheckListener(this, codeEdit));
		activationDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
		activationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activationDialog.setContentView(layout);
		activationDialog.show();
	}

	EditText addEdit(LinearLayout layout, String hint) {
		EditText edit = new EditText(this);
		edit.setHint(hint);
		edit.setSingleLine(true);
		layout.addView(edit);
		return edit;
	}

	void showInvalidCode() {
		// The error is shown on the serial field and in a dialog.
		codeEdit.setError("شماره سریال باید 16 کاراکتر باشد");
		showError("شماره سریال باید 16 کاراکتر باشد");
	}

	void markFieldValid(EditText field) {
		field.setError(null);
	}

	/** The i-th '@' part of the device code; past the last part, the last part. */
	String getSuffix(int i) {
		// A device code with no '@' has a single part, so every i gives the whole code; for "A@B",
		// i 0 gives A, and i 1 or 2 gives B.
		String[] parts = getDeviceCode().split("@");
		return parts[Math.min(i, parts.length - 1)];
	}

	/** A listener saved a serial and its code: the stored licence is checked again, for this device. */
	void onCodeAccepted() {
		// Rechecking from the stored values means only a serial and code that match this device
		// turn on the full version.
		if (checkStoredLicence()) {
			menuView.invalidate();
			showMessage("نرم افزار با موفقیت فعال شد");
		}
	}

	/** Looks in the inbox for the activation SMS of serial and this device. */
	void checkCode(String serial) {
		// showSerialInput must have run first, because a success dismisses activationDialog.
		activationChecker = new SmsActivationChecker(serial, getDeviceCode(), this);
		if (activationChecker.checkActivationSms()) {
			onCodeAccepted();
			startMainFlow();
			activationDialog.dismiss();
		} else
			showError("پیامک فعالسازی این سریال پیدا نشد");
	}

	/** Posts serial and devcode to activationUrl; the answer, or null when refused or unreachable. */
	String requestActivation(String serial, String devCode) {
		try {
			// setDoOutput makes the request a POST; connecting and reading each wait at most 15
			// seconds.
			java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(activationUrl).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			java.io.OutputStream out = connection.getOutputStream();
			// The body is form-encoded as serial=X&devcode=Y, with both values URL-encoded.
			out.write(("serial=" + java.net.URLEncoder.encode(serial, "UTF-8") + "&devcode="
					+ java.net.URLEncoder.encode(devCode, "UTF-8")).getBytes("UTF-8"));
			out.close();
			// Any status other than 200 counts as a refusal.
			if (connection.getResponseCode() != 200)
				return null;
			// readAll also closes the response stream.
			return readAll(connection.getInputStream());
		} catch (IOException e) {
			// A network failure returns null, the same as a refusal.
			return null;
		}
	}

	/** True once an activation code has been saved (by the SMS receiver or the inbox check). */
	boolean hasActivationSms() {
		// Checks only that some code is stored; checkStoredLicence does the matching.
		return settings.getString("activecode", "").length() > 0;
	}

	void startMainFlow() {
		// Closes the progress dialog and posts a menu redraw.
		dismissProgress();
		refreshViews();
	}

	void saveCredentials(String serial, String devCode) {
		// devcode keeps the device code that the activation was requested for.
		saveSetting("serial", serial);
		saveSetting("devcode", devCode);
	}

	/** The progress dialog becomes the wait for the activation SMS. */
	void startActivationWait() {
		// Reuses the dialog from showProgress, which must have run; waitDialog and progressDialog
		// then refer to the same dialog.
		waitDialog = progressDialog;
		progressDialog.setTitleText("در انتظار پیامک فعالسازی");
	}

	/** Register's result (request 1), the "via store" path: on to the purchase. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 returning RESULT_OK with data goes on; anything else stops here.
		if (requestCode != 1 || resultCode != RESULT_OK || data == null)
			return;
		// Each extra is kept both in its field and in the store.
		saveSetting("name", userName = data.getStringExtra("name"));
		saveSetting("mob", userMobile = data.getStringExtra("mob"));
		saveSetting("email", userEmail = data.getStringExtra("email"));
		setLoading(true);
		// loading is set before the flow starts; onNotPremium clears it again.
		billingHelper.launchPurchaseFlow(this, "premium" + nextPremiumIndex, new PurchaseListener(this));
	}

	boolean verifyPurchase(com.billing.util.Purchase purchase) {
		// A purchase counts as valid when it carries a non-empty token; nothing else is checked
		// here.
		return purchase != null && purchase.getToken() != null && purchase.getToken().length() > 0;
	}

	void applyPremium() {
		isFullVersion = true;
		// The menu redraws to show the unlocked state.
		menuView.invalidate();
	}

	void onNotPremium() {
		setLoading(false);
	}

	/** The device code (not Context.getDeviceId, the virtual-device id). */
	String getDeviceCode() {
		String id = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// ANDROID_ID in upper case, or, when it is missing, the hash code of the build fingerprint
		// in hex; a hash code of -1 gives FFFFFFFF.
		return id != null && id.length() > 0 ? id.toUpperCase(java.util.Locale.ENGLISH)
				: Integer.toHexString(android.os.Build.FINGERPRINT.hashCode()).toUpperCase(java.util.Locale.ENGLISH);
	}

	/** After a purchase: the purchase is kept and the data folder looked for again. */
	void scanStorage() {
		// purchaseInfo is stored as it is, then the data folder search runs one level deep.
		saveSetting("purchase", purchaseInfo);
		prepareData(1);
	}

	// ---- news ----
	void showNews() {
		startActivity(new android.content.Intent(this, News.class));
	}

	// ---- download ----
	/** The request waiting for a connection; the connection dialog's retry runs it again. */
	DataReadyCallback pendingRequest;
	/** Set by loadInfo: a network connection is up. */
	volatile boolean connected = false;

	/** The download icon (the menu lets only the full version here): opens the catalogue once connected. */
	void showDownloadMenu() {
		retryRequest(new OpenListCallback(this));
	}

	/** Keeps the request and checks the connection behind the "receiving information" dialog. */
	void retryRequest(DataReadyCallback request) {
		pendingRequest = request;
		// The pending request runs later from refresh, once the connection check has finished.
		new LaunchTaskCallback(this).onReady();
	}

	/** Worker thread (FetchInfoTask): reads the connection state, then refreshes on the UI thread. */
	void loadInfo() {
		android.net.NetworkInfo info = ((android.net.ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		connected = info != null && info.isConnected();
		final DataReadyCallback done = new RefreshListener(this);
		// This runs on a worker thread, so the follow-up is posted to the main-looper handler.
		handler.post(new Runnable() {
			public void run() {
				done.onReady();
			}
		});
	}

	/** Runs the pending request when connected; else the connection dialog (retry, mobile data, Wi-Fi). */
	void refresh() {
		if (connected) {
			// pendingRequest must already be set, as retryRequest does.
			pendingRequest.onReady();
			return;
		}
		// Retry and the two network buttons each reach this form through their own forwarder
		// listener.
		new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("اتصال به اینترنت")
				.setContentText("اتصال به اینترنت برقرار نیست. اینترنت را روشن کرده و دوباره تلاش کنید")
				.setConfirmText("تلاش مجدد").setConfirmClickListener(new PositiveButtonForwarder(this))
				.setNeutralText("اینترنت همراه").showNeutralButton(true)
				.setNeutralClickListener(new NeutralButtonForwarder(this))
				.setCancelText("وای فای").showCancelButton(true)
				.setCancelClickListener(new NegativeButtonForwarder(this)).show();
	}

	// ---- reader ----
	/** The translations of Shamim/Quran.mdb (table Tarjomeha); index 0 is none ("no_trans"). */
	static void loadTranslations() {
		// Both lists are cleared and get entry 0 together, so they stay parallel.
		translationFiles.clear();
		translationNames.clear();
		translationFiles.add("no_trans");
		translationNames.add("بدون ترجمه");
		File file = new File(storagePath, "Shamim/Quran.mdb");
		// Without Quran.mdb only entry 0 remains, and translationName keeps its old value.
		if (!file.isFile())
			return;
		// Opened read-only; rows come in ID order.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		android.database.Cursor c = db.rawQuery("SELECT File, Name FROM Tarjomeha ORDER BY ID", null);
		while (c.moveToNext()) {
			translationFiles.add(c.getString(0));
			translationNames.add(c.getString(1));
		}
		c.close();
		db.close();
		// A saved file that is not in the table gives index -1, which becomes entry 0, the
		// no-translation name.
		int i = translationFiles.indexOf(translationFile);
		translationName = translationNames.get(Math.max(0, i));
	}

	// ---- search and tafsir ----
	/** The tafsirs Shamim/Tafsir1..4.tf that exist, in order: name from their [Title] row, path in tafsirPath1..4. */
	static void loadTafsirs() {
		// Paths are packed in order: with only Tafsir2 and Tafsir4 present, tafsirPath1 holds
		// Tafsir2's path, tafsirPath2 holds Tafsir4's, and the other two stay empty.
		String[] paths = { "", "", "", "" };
		tafsirNames.clear();
		firstSpinnerValues.clear();
		secondSpinnerValues.clear();
		for (int i = 1; i <= 4; i++) {
			String path = storagePath + "/Shamim/Tafsir" + i + ".tf";
			if (new File(path).isFile()) {
				SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
				android.database.Cursor c = db.rawQuery("SELECT Text FROM [Title]", null);
				// Indexed by the count so far, which keeps the paths in step with tafsirNames.
				paths[tafsirNames.size()] = path;
				// An empty [Title] table names the tafsir by its path.
				tafsirNames.add(c.moveToFirst() ? c.getString(0) : path);
				firstSpinnerValues.add(path);
				secondSpinnerValues.add(path);
				c.close();
				db.close();
			}
		}
		// the ayah popup's two tafsir choosers offer every tafsir found
		firstSpinnerTitles.clear();
		firstSpinnerTitles.addAll(tafsirNames);
		secondSpinnerTitles.clear();
		secondSpinnerTitles.addAll(tafsirNames);
		tafsirPath1 = paths[0];
		tafsirPath2 = paths[1];
		tafsirPath3 = paths[2];
		tafsirPath4 = paths[3];
	}
}
