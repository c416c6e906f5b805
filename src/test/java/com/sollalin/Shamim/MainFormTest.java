package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFormTest {
	File external;

	@Before
	public void setUp() {
		external = Environment.getExternalStorageDirectory();
		MainForm.storagePath = external.getAbsolutePath();
		MainForm.fullScreen = MainForm.keepScreenOn = MainForm.is422Value = false;
		MainForm.dataFolderCopied = MainForm.dataFolderValid = MainForm.searchSucceeded = false;
	}

	/** Starts MainForm and runs the main looper (and so the start-up tasks) until the splash is gone. */
	static MainForm start() {
		final MainForm form = Robolectric.buildActivity(MainForm.class).setup().get();
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return form.flipper.getDisplayedChild() == 1;
			}
		});
		return form;
	}

	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startWithDataShowsMenuAndCreatesUserDatabase() throws Exception {
		SampleData.install(external);
		MainForm form = start();
		assertEquals(1, form.flipper.getDisplayedChild());
		assertTrue(MainForm.dataFolderCopied && MainForm.dataFolderValid);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				new File(form.getExternalFilesDir(null), MainForm.databaseName).getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT ID FROM Notes", null);
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getInt(0));
		assertEquals(8, db.rawQuery("SELECT * FROM Monajat", null).getCount());
		db.close();
	}

	@Test
	public void deeperSearchFindsDataBelowTheRoots() throws Exception {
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
		File root = new File(RuntimeEnvironment.getTempDirectory().create("elsewhere").toFile(), "x");
		final MainForm form = start();
		assertFalse(MainForm.dataFolderCopied || MainForm.dataFolderValid);
		// decline the deeper search: the folder choice follows
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		AlertDialog folders = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(MainForm.folderDialog == folders);
		SampleData.install(root);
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
		form.openSettings();
		ViewGroup layout = (ViewGroup) form.settingsDialog.findViewById(android.R.id.content);
		layout = (ViewGroup) layout.getChildAt(0);
		((CheckBox) layout.getChildAt(0)).performClick(); // time bar off
		((CheckBox) layout.getChildAt(1)).performClick(); // keep screen on
		((CheckBox) layout.getChildAt(2)).performClick(); // 422
		int flags = form.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		layout.getChildAt(layout.getChildCount() - 1).performClick(); // save
		assertFalse(form.settingsDialog.isShowing());

		MainForm.fullScreen = MainForm.keepScreenOn = MainForm.is422Value = false;
		MainForm again = start();
		assertTrue(MainForm.fullScreen && MainForm.keepScreenOn && MainForm.is422Value);
		flags = again.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void exitDialogCancelStaysAndExitSaves() throws Exception {
		SampleData.install(external);
		MainForm form = start();
		form.onBackPressed();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) form.exitDialog.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(2).performClick(); // cancel
		assertTrue(form.exitDialog == null);
		assertFalse(form.isFinishing());

		form.onBackPressed();
		MainForm.keepScreenOn = true;
		View exit = ((ViewGroup) ((ViewGroup) form.exitDialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		exit.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(form).getBoolean("shamim_keepScreenOn", false));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
