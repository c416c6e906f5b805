/*
 * Robolectric tests of the MainForm main menu: start-up data search, menu taps, full-version
 * gating, the folder browser, saved settings and exit. setUp resets MainForm's statics, and
 * tearDown restores font and zoom, so that values set by one test do not reach the next. The
 * helpers drive the UI by dispatching events and then running the main looper. start is also used
 * by MainAppTest, and settingsRows is used by other tests to reach the settings dialog's rows.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFormTest {
	/**
	 * External storage root of the test environment, where most tests install the sample data.
	 */
	File external;

	@Before
	public void setUp() {
		external = Environment.getExternalStorageDirectory();
		// Start-up searches for the data folder from this path, and moves storagePath to the
		// folder it finds.
		MainForm.storagePath = external.getAbsolutePath();
		MainForm.fullScreen = MainForm.keepScreenOn = MainForm.is422Value = false;
		MainForm.dataFolderCopied = MainForm.dataFolderValid = MainForm.searchSucceeded = false;
		MainForm.isFullVersion = MainForm.isPremium = false;
		// Clears the owned items recorded by BillingHelper, so the full-version flags cleared
		// above stay cleared.
		com.billing.util.BillingHelper.clearOwned();
	}

	/** The font is a static other screens read. */
	@After
	public void tearDown() {
		// Restores the font file and zoom level that the settings tests change.
		MainForm.fontFile = "t2.shm";
		MainForm.zoomLevel = 5;
	}

	/** Starts MainForm and runs the main looper (and so the start-up tasks) until the splash is gone. */
	static MainForm start() {
		// setup() runs the activity through create, start and resume; the splash shows while the
		// start-up tasks run.
		final MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The flipper shows the splash as child 0 and the menu as child 1.
				return form.flipper.getDisplayedChild() == 1;
			}
		});
		return form;
	}

	/**
	 * Runs at most 100 rounds, each advancing the main looper by 300 ms of looper time and
	 * sleeping 20 ms of real time, so background start-up work can post results. It never fails on
	 * its own: if done never turns true, the caller's next assertion shows it.
	 */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// The extra 500 ms runs work posted just after the condition became true.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** A user's tap on the menu: down and up at x, y without a drag. */
	static void tap(MenuCarouselView menu, float x, float y) {
		// Both events share one down time, and the up follows 50 ms later at the same point, so
		// the menu sees a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Centres menu item i and taps it where the items are drawn. */
	static void tapItem(MenuCarouselView menu, int i) {
		menu.scrollToIndex(i);
		// After scrollToIndex the item is centred, so a tap at half the width hits it.
		tap(menu, menu.getWidth() / 2, menu.getHeight() * 4 / 5);
	}

	/** The screen the last tap started, or null. */
	static String started(MainForm form) {
		// Each call removes the intent from the shadow's queue, so later calls see only activities
		// started after it.
		Intent intent = shadowOf(form).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startWithDataShowsMenuAndCreatesUserDatabase() throws Exception {
		// One folder below the root is close enough for the first search, so no deeper search is
		// offered.
		SampleData.install(new File(external, "sub")); // one folder below a storage root
		MainForm form = start();
		assertEquals(1, form.flipper.getDisplayedChild());
		assertTrue(MainForm.dataFolderCopied && MainForm.dataFolderValid);
		assertEquals(2, MainForm.translationNames.size()); // loaded from the folder found
		// The user database sits in the app's external files folder and is created on the first
		// start. It is seeded with a Notes row with ID 1 and eight Monajat rows.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				new File(form.getExternalFilesDir(null), MainForm.databaseName).getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT ID FROM Notes", null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		assertEquals(8, db.rawQuery("SELECT * FROM Monajat", null).getCount());
		db.close();
	}

	@Test
	public void startArmsTheHourlyCheck() throws Exception {
		SampleData.install(external);
		start();
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm check = shadowOf(alarms).getNextScheduledAlarm();
		// The hourly check must fire within one hour of now.
		assertTrue(check.getTriggerAtMs() <= System.currentTimeMillis() + 60 * 60 * 1000);
		// The alarm's PendingIntent must target the Alarm component.
		assertEquals(Alarm.class.getName(), shadowOf(check.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void freeMenuItemsStartTheirScreens() throws Exception {
		SampleData.install(external);
		MainForm form = start();
		MenuCarouselView menu = form.menuView;
		assertTrue(menu.getWidth() > 0 && menu.getHeight() > 0);
		tapItem(menu, 0);
		Intent intent = shadowOf(form).getNextStartedActivity();
		assertEquals(TreesDoa.class.getName(), intent.getComponent().getClassName());
		// Item 0 opens TreesDoa on table 7.
		assertEquals(7, intent.getIntExtra("table", -1));
		// Pairs each main-row index with the screen its tap must start.
		int[] items = { 5, 8, 9, 10 };
		Class<?>[] screens = { SourehSelect.class, Help.class, News.class, About.class };
		for (int i = 0; i < items.length; i++) {
			tapItem(menu, items[i]);
			assertEquals(screens[i].getName(), started(form));
		}
		// Item 7 opens the settings dialog instead of starting a screen.
		tapItem(menu, 7);
		assertTrue(form.settingsDialog.isShowing());
		// Ketab: the second row, each item a Trees2 table
		tapItem(menu, 2);
		assertNull(started(form));
		// The table each second-row item passes to Trees2. The values are not in index order, so
		// the mapping lives in MainForm, not in the position.
		int[] tables = { 2, 1, 6, 4, 0, 3, 5 };
		for (int i = 0; i < tables.length; i++) {
			tapItem(menu, i);
			intent = shadowOf(form).getNextStartedActivity();
			assertEquals(Trees2.class.getName(), intent.getComponent().getClassName());
			assertEquals(tables[i], intent.getIntExtra("table", -1));
		}
		// Back leaves the second row, with Ketab centred; only the main row offers the exit
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(form.exitDialog);
		assertEquals(2, menu.selectedIndex);
		// Item 5 starting SourehSelect again shows that the main row is back in place.
		tapItem(menu, 5);
		assertEquals(SourehSelect.class.getName(), started(form));
	}

	@Test
	public void gatedItemsNeedTheFullVersion() throws Exception {
		SampleData.install(external);
		MainForm form = start();
		// Indices 1, 3, 4 and 6 are gated menu items; -1 stands for the download icon near the
		// top-right corner. The toast is reset each round, so the toast checked is always the one
		// from this tap.
		for (int i : new int[] { 1, 3, 4, 6, -1 }) {
			ShadowToast.reset();
			if (i < 0)
				tap(form.menuView, form.menuView.getWidth() - 10, 10); // download icon
			else
				tapItem(form.menuView, i);
			assertEquals("این بخش فقط در نسخه کامل نرم افزار فعال است", ShadowToast.getTextOfLatestToast());
			assertNull(started(form));
		}
	}

	@Test
	public void deeperSearchFindsDataBelowTheRoots() throws Exception {
		// Two folders down is past the first search, so start leaves dataFolderValid false and
		// asks about a deeper search. The positive answer runs that search, whose end is signalled
		// by a toast naming the folder found.
		File root = new File(external, "a/b");
		SampleData.install(root);
		MainForm form = start();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(MainForm.dataFolderValid);
		click(question, DialogInterface.BUTTON_POSITIVE);
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertTrue(MainForm.dataFolderCopied && MainForm.dataFolderValid);
		assertEquals(root.getAbsolutePath(), MainForm.storagePath);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(root.getAbsolutePath()));
	}

	@Test
	public void noDataLeadsToFolderChoiceThroughFileBrowser() throws Exception {
		// A temp folder outside external storage, so no search can find it. The sample data is
		// installed there only once the folder dialog is open.
		File root = new File(RuntimeEnvironment.getTempDirectory().create("elsewhere").toFile(), "x");
		final MainForm form = start();
		assertFalse(MainForm.dataFolderCopied || MainForm.dataFolderValid);
		// Without valid data, tapping item 5 shows a warning toast instead of starting its screen.
		tapItem(form.menuView, 5);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("پوشه دیتای نرم افزار به درستی کپی نشده است"));
		assertNull(started(form));
		// decline the deeper search: the folder choice follows
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
		// MainForm keeps the folder choice dialog in the static folderDialog.
		assertTrue(MainForm.folderDialog == folders);
		SampleData.install(root);
		// The neutral button opens the file browser, which starts at "/".
		click(folders, DialogInterface.BUTTON_NEUTRAL);
		// walk the browser from "/" down to the folder and take it
		for (String name : root.getAbsolutePath().substring(1).split("/")) {
			AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
			ListAdapter items = browser.getListView().getAdapter();
			int i = 0;
			while (!name.equals(items.getItem(i)))
				i++;
			shadowOf(browser).clickOnItem(i);
		}
		AlertDialog browser = ShadowAlertDialog.getLatestAlertDialog();
		click(browser, DialogInterface.BUTTON_POSITIVE);
		// Taking a folder brings the splash back while the data loads, and the menu returns once
		// loading ends.
		assertEquals(0, form.flipper.getDisplayedChild());
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return form.flipper.getDisplayedChild() == 1;
			}
		});
		assertTrue(MainForm.dataFolderCopied && MainForm.dataFolderValid);
		assertEquals(root.getAbsolutePath(), MainForm.storagePath);
		assertFalse(folders.isShowing());
	}

	@Test
	public void settingsApplyAtOnceAndAreReadBackAfterRestart() throws Exception {
		SampleData.install(external);
		MainForm form = start();
		// The settings rows are ordered: time bar, keep screen on, 422, font, background, and save
		// last.
		form.openSettings();
		ViewGroup layout = settingsRows(form);
		((CheckBox) layout.getChildAt(0)).performClick(); // time bar off
		((CheckBox) layout.getChildAt(1)).performClick(); // keep screen on
		((CheckBox) layout.getChildAt(2)).performClick(); // 422
		// The window flags change as soon as the boxes are clicked, before save.
		int flags = form.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		layout.getChildAt(3).performClick(); // font
		// The font row switches t2.shm to t2n.shm.
		assertEquals("t2n.shm", form.textFileName);
		layout.getChildAt(4).performClick(); // background
		// The background row moves to index 1, whose colour is black.
		assertEquals(1, form.menuView.backgroundIndex);
		assertEquals(Color.BLACK, form.menuView.backgroundColor);
		layout.getChildAt(layout.getChildCount() - 1).performClick(); // save
		assertFalse(form.settingsDialog.isShowing());

		// Clears the statics, so the checks after the restart pass only if the values were read
		// back from preferences.
		MainForm.fullScreen = MainForm.keepScreenOn = MainForm.is422Value = false;
		MainForm.fontFile = "t2.shm";
		MainForm again = start();
		assertTrue(MainForm.fullScreen && MainForm.keepScreenOn && MainForm.is422Value);
		assertEquals("t2n.shm", MainForm.fontFile);
		assertEquals(1, again.menuView.backgroundIndex);
		flags = again.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// the 422 box: pages drawn after it is saved use the software layer, and stop once it is cleared
		assertEquals(View.LAYER_TYPE_SOFTWARE, Robolectric.buildActivity(MultiRes.class).setup().get().quranView.getLayerType());
		again.openSettings();
		layout = settingsRows(again);
		((CheckBox) layout.getChildAt(2)).performClick();
		layout.getChildAt(layout.getChildCount() - 1).performClick();
		assertEquals(View.LAYER_TYPE_NONE, Robolectric.buildActivity(MultiRes.class).setup().get().quranView.getLayerType());
	}

	/** The rows of the settings dialog, inside its scroll view. */
	static ViewGroup settingsRows(MainForm form) {
		// The content view's first child is the scroll view, and its first child holds the rows.
		ViewGroup content = (ViewGroup) form.settingsDialog.findViewById(android.R.id.content);
		return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	@Test
	public void savedZoomSizesTheReadersText() throws Exception {
		SampleData.install(external);
		MainForm form = start();
		// This reader is made before the zoom changes, so it keeps the default zoom 5 as the
		// baseline.
		MultiRes base = Robolectric.buildActivity(MultiRes.class).setup().get();
		tapItem(form.menuView, 7);
		ViewGroup layout = settingsRows(form);
		// Every SeekBar in the dialog is set to 9, including the zoom bar.
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof SeekBar)
				((SeekBar) layout.getChildAt(i)).setProgress(9);
		layout.getChildAt(layout.getChildCount() - 1).performClick();
		// Resetting the static means the zoom of 9 can only come back through the saved settings
		// on restart.
		MainForm.zoomLevel = 5;
		start(); // read back after a restart
		MultiRes zoomed = Robolectric.buildActivity(MultiRes.class).setup().get();
		// At zoom 9 the reader's text size is 1.4 times MultiRes.textSize.
		assertEquals(MultiRes.textSize * 1.4f, zoomed.textPaint.getTextSize(), 0.01f);
		MultiResTest.draw(base);
		MultiResTest.draw(zoomed);
		assertTrue(zoomed.contentHeight > base.contentHeight * 1.3f);
		assertTrue(MultiResTest.word(zoomed, 0, 0).height() > MultiResTest.word(base, 0, 0).height() * 1.3f);
	}

	@Test
	public void exitDialogCancelStaysAndExitSaves() throws Exception {
		SampleData.install(external);
		MainForm form = start();
		form.onBackPressed();
		// The exit dialog's first content child holds its buttons: index 1 exits and index 2
		// cancels.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) form.exitDialog.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(2).performClick(); // cancel
		// Cancel clears the exitDialog field as well as closing the dialog.
		assertTrue(form.exitDialog == null);
		assertFalse(form.isFinishing());

		form.onBackPressed();
		// Changed just before exit, so finding it in preferences proves that exit saves the
		// current statics.
		MainForm.keepScreenOn = true;
		View exit = ((ViewGroup) ((ViewGroup) form.exitDialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		exit.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(form).getBoolean("shamim_keepScreenOn", false));
		// Exit kills the process, which Robolectric records instead of doing.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
