/*
 * Drives TreesDoa, opened on table 7, through trial browsing, a passage's line filter, its
 * on-screen layout and text selection with save, copy and share. Each test installs the sample
 * data, points the static MainForm.storagePath at the external storage and creates the user
 * database before the activity starts. Rows are picked by calling chapterList.tapListener
 * directly, dialog rows by clicking into the dialog's own layout, and touches are sent as raw
 * MotionEvents. Every helper waits on the main looper after acting, so the next check sees the
 * view or dialog after it has reacted.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class TreesDoaTest {
	static void back(android.app.Activity a) {
		// Only the key-down of back is sent; the idle that follows runs whatever the activity
		// posted in answer.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the n-th row's button of the dialog's own layout (TreesDoa's dialogs have no ids). */
	static void clickRow(AlertDialog dialog, int row) {
		// shadowOf gives the layout set on the dialog; each of its children is one row, a
		// ViewGroup whose first child is the clickable button.
		ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
		((ViewGroup) layout.getChildAt(row)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void trialBrowsesMonajatToAPassageFiltersItsLinesAndGoesBack() throws Exception {
		SampleData.install(Environment.getExternalStorageDirectory());
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		MainForm.createUserDatabase(RuntimeEnvironment.getApplication());
		TreesDoa t = Robolectric.buildActivity(TreesDoa.class, new Intent().putExtra("table", 7)).setup().get();
		String[] root = {"Monajat 1", "Monajat 2", "Monajat 3", "Monajat 4"};
		assertArrayEquals(root, t.chapterList.items);
		// the trial: demo dialog at start, its image closes it; only the fourth row opens
		AlertDialog demo = t.demoDialog;
		assertTrue(demo.isShowing());
		((ViewGroup) shadowOf(demo).getView()).getChildAt(0).performClick();
		assertFalse(demo.isShowing());
		// In the trial, tapping a locked row opens a new demo dialog and leaves the list at the
		// roots.
		t.chapterList.tapListener.onItemTap(0);
		assertNotSame(demo, t.demoDialog);
		assertTrue(t.demoDialog.isShowing());
		assertArrayEquals(root, t.chapterList.items);

		// Row 3 is the one the trial opens: it lists Monajat 4's four children, and tapping their
		// row 3 brings up menuDialog.
		t.chapterList.tapListener.onItemTap(3);
		assertArrayEquals(new String[]{"Monajat 4.1", "Monajat 4.2", "Monajat 4.3", "Monajat 4.4"}, t.chapterList.items);
		t.chapterList.tapListener.onItemTap(3);
		// Menu row 0 shows the whole passage; rawText keeps a # and a newline at the end of each
		// line.
		clickRow(t.menuDialog, 0);
		assertTrue(t.inPassage);
		assertSame(t.rootLayout, t.passageView.getParent());
		assertEquals("First line#\nSecond line \u01ef#\nThird line#\n", t.passageView.rawText);
		back(t);
		assertFalse(t.inPassage);
		assertSame(t.rootLayout, t.chapterList.getParent());

		t.chapterList.tapListener.onItemTap(3);
		// Menu row 1 shows the same passage with its second line left out.
		clickRow(t.menuDialog, 1);
		assertEquals("First line#\nThird line#\n", t.passageView.rawText);
		// Two backs: out of the passage, then up from Monajat 4's children to the roots.
		back(t);
		back(t);
		assertArrayEquals(root, t.chapterList.items);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // measured glyph widths
	public void everyLineOfAPassageIsDrawnInsideTheView() throws Exception {
		SampleData.install(Environment.getExternalStorageDirectory());
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		MainForm.createUserDatabase(RuntimeEnvironment.getApplication());
		// Glyph widths are measured before the activity starts, in the same order MainForm's start
		// uses.
		MainForm.measureGlyphs(RuntimeEnvironment.getApplication().getAssets()); // as MainForm's start does
		TreesDoa t = Robolectric.buildActivity(TreesDoa.class, new Intent().putExtra("table", 7)).setup().get();
		t.chapterList.tapListener.onItemTap(3);
		t.chapterList.tapListener.onItemTap(3);
		clickRow(t.menuDialog, 0);
		final ScrollTextView2 v = t.passageView;
		// each glyph's span, right-aligned at x
		final List<float[]> spans = new ArrayList<float[]>();
		// The override swallows every drawText call, so nothing is painted: only spans are
		// recorded, and the bitmap just gives the canvas the view's size.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				spans.add(new float[] { x - paint.measureText(text), x });
			}
		});
		// the letters of "First line", "Second line " and "Third line"
		assertEquals(32, spans.size());
		// Each span must lie between 0 and the view's width, so no glyph is cut off at either
		// side.
		for (float[] span : spans)
			assertTrue(span[0] >= 0 && span[1] <= v.getWidth());
	}

	static void touch(View v, float x, float y, float toY) {
		// All events share one down time; with a move the move comes 100 later and the up 150
		// after the down, while a plain tap sends its up at the same time as its down.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		if (toY != y)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, toY != y ? t + 150 : t, MotionEvent.ACTION_UP, x, toY, 0));
		// MultiResTest.idle(100) runs after the up, before the caller's next step.
		MultiResTest.idle(100);
	}

	/** The passage's selection menu, opened by a tap; row 0 saves, 1 copies, 2 shares. */
	static void menu(ScrollTextView2 v, int row) {
		// A plain tap at the horizontal middle, 5 pixels above the bottom edge, then a wait of 400
		// before actionDialog's row is clicked.
		touch(v, v.getWidth() / 2, v.getHeight() - 5, v.getHeight() - 5);
		MultiResTest.idle(400);
		clickRow(v.actionDialog, row);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // a Paint's own text size, which sizes the handles
	public void selectionDraggedOverTwoLinesIsSavedCopiedAndShared() throws Exception {
		SampleData.install(Environment.getExternalStorageDirectory());
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		MainForm.createUserDatabase(RuntimeEnvironment.getApplication());
		TreesDoa t = Robolectric.buildActivity(TreesDoa.class, new Intent().putExtra("table", 7)).setup().get();
		t.chapterList.tapListener.onItemTap(3);
		t.chapterList.tapListener.onItemTap(3);
		clickRow(t.menuDialog, 0);
		ScrollTextView2 v = t.passageView;
		// a double tap on the top line selects it; its start handle dragged one line down adds the next
		touch(v, v.getWidth() / 2, v.lineHeight, v.lineHeight);
		touch(v, v.getWidth() / 2, v.lineHeight, v.lineHeight);
		MultiResTest.idle(400);
		assertTrue(v.selectionMode);
		// The view is drawn before startHandleRect is read, so the rectangle holds the handle's
		// drawn place; it is copied into a new RectF before the drag.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		RectF handle = new RectF(v.startHandleRect);
		// The press lands 5 pixels left of the handle's centre, and the drag moves one lineHeight
		// down to give the two-line selection held in lines.
		touch(v, handle.centerX() - 5, handle.centerY(), handle.centerY() + v.lineHeight);
		String lines = "Second line \u01ef#\nThird line#";

		menu(v, 0);
		// The user database lies in the app's external files folder under MainForm.databaseName;
		// flags 0 opens it read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(t.getExternalFilesDir(null), MainForm.databaseName).getPath(), null, 0);
		Cursor note = db.rawQuery("SELECT Text FROM Notes WHERE ID = 1", null);
		assertTrue(note.moveToFirst());
		// The saved note is ID 1 and ends with a dashed rule, a blank line and the selected text.
		assertTrue(note.getString(0).endsWith("-------\n\n" + lines));
		note.close();
		db.close();
		menu(v, 1);
		ClipboardManager clip = (ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy and share are trimmed before the compare, so whitespace around the selection is not
		// checked.
		assertEquals(lines, clip.getText().toString().trim());
		menu(v, 2);
		// Sharing starts a chooser that wraps the send Intent; the selection is in that inner
		// Intent's EXTRA_TEXT.
		Intent share = shadowOf(t).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(lines, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).trim());
	}
}
