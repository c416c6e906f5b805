/*
 * Robolectric tests of the notes list, the note editor and saving a text selection into the
 * temporary note. setUp loads the settings and creates the user database before each test. text
 * reads a note straight from that SQLite file, so the assertions check what was stored rather than
 * what is shown. touch drives PagedListView through its own onTouchEvent and advances the main
 * looper so its gesture detector sees a tap or a long press; clickDialogRow and edit then work on
 * whatever dialog or editor that gesture opened. Note ID 1 is the temporary note and always the
 * first row.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
	Context app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MainForm.loadSettings(app);
		MainForm.createUserDatabase(app);
	}

	/** A tap (holdMs 0) or a long press (holdMs 1000) on a list row, through the list's gesture detector. */
	static void touch(PagedListView list, int row, long holdMs) {
		long t = SystemClock.uptimeMillis();
		// The y value is the middle of the row: with an itemHeight of 60, row 1 gives 90.
		float y = (row + 0.5f) * list.itemHeight;
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Idling the looper moves the clock forward. 1000 ms passes the system long-press timeout,
		// so the long press fires before the UP; 0 ms leaves it a tap.
		ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
		// The same downTime t marks the UP as part of the same gesture.
		list.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, y, 0));
		// Lets the gesture's delayed callbacks, such as a confirmed single tap, run before the
		// caller asserts.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
	}

	/** Clicks the button of row `row` in the latest dialog made of button rows (after `skip` views). */
	static void clickDialogRow(int row, int skip) {
		// Each row is a group whose first child is the button; skip counts the views before the
		// first row, such as a header.
		ViewGroup view = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		((ViewGroup) view.getChildAt(skip + row)).getChildAt(0).performClick();
	}

	/** Opens the editor the activity asked for, types title and text, presses OK and returns the result to it. */
	static Intent edit(Activity owner, String title, String text) {
		// The request is consumed here, so each edit call must match exactly one
		// startActivityForResult from the owner.
		Intent intent = shadowOf(owner).getNextStartedActivityForResult().intent;
		NoteEdit editor = Robolectric.buildActivity(NoteEdit.class, intent).setup().get();
		editor.titleEdit.setText(title);
		editor.textEdit.setText(text);
		((LinearLayout) editor.noteView.findViewById(R.id.okPlace)).getChildAt(0).performClick();
		assertTrue(editor.isFinishing());
		// The result is RESULT_CANCELED with no data, yet the assertions after each edit expect
		// the list to show the saved change, so the owner reloads on any result.
		shadowOf(owner).receiveResult(intent, Activity.RESULT_CANCELED, null);
		return intent;
	}

	static String text(Context c, int id) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(c.getExternalFilesDir(null), MainForm.databaseName), null);
		Cursor cur = db.rawQuery("SELECT Text FROM Notes WHERE ID=?", new String[] { "" + id });
		// A missing row gives null, which the delete check relies on.
		String s = cur.moveToFirst() ? cur.getString(0) : null;
		cur.close();
		db.close();
		return s;
	}

	@Test
	public void addOpenChangeExportDeleteNote() throws Exception {
		Notes notes = Robolectric.buildActivity(Notes.class).setup().get();
		assertArrayEquals(new String[] { "" }, notes.noteListView.items); // the temporary note
		notes.rootLayout.getChildAt(1).performClick(); // header button: the options dialog
		clickDialogRow(0, 1); // new note
		// An id of -1 in the request marks a new note.
		assertEquals(-1, edit(notes, "Shopping", "milk").getIntExtra("id", 0));
		assertArrayEquals(new String[] { "", "Shopping" }, notes.noteListView.items);
		// noteIds runs parallel to items, so index 1 is the note just added.
		int id = notes.noteIds[1];

		touch(notes.noteListView, 1, 0); // tap opens the note in the editor
		// peek leaves the request queued so that edit can consume it.
		Intent open = shadowOf(notes).peekNextStartedActivityForResult().intent;
		assertEquals(id, open.getIntExtra("id", 0));
		// A separate editor built from the same request checks that the stored title is loaded.
		NoteEdit loaded = Robolectric.buildActivity(NoteEdit.class, open).setup().get();
		assertEquals("Shopping", loaded.titleEdit.getText().toString());
		edit(notes, "", "milk, bread"); // an empty title is stored as it is
		assertArrayEquals(new String[] { "", "" }, notes.noteListView.items);
		assertEquals("milk, bread", text(app, id));

		touch(notes.noteListView, 1, 1000); // long press: export, options, delete
		clickDialogRow(0, 0);
		// The export file is named after the title, so the empty title gives ".txt".
		File exported = new File(Environment.getExternalStorageDirectory(), ".txt");
		assertEquals("milk, bread", new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8));
		touch(notes.noteListView, 1, 1000);
		clickDialogRow(0, 0); // a second export does not overwrite the first
		// An existing name gets the suffix "_1" instead of being overwritten.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "_1.txt").exists());

		touch(notes.noteListView, 1, 1000);
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		clickDialogRow(1, 0); // options: closes the menu, shows the options dialog
		// The menu must close and a different dialog must be the latest.
		assertTrue(!menu.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != menu);
		touch(notes.noteListView, 1, 1000);
		clickDialogRow(2, 0); // delete acts on the long-pressed note
		assertArrayEquals(new String[] { "" }, notes.noteListView.items);
		// The row is gone, and the temporary note is left untouched.
		assertEquals(null, text(app, id));
		assertEquals("", text(app, 1));
	}

	@Test
	public void savedSelectionIsAppendedToTemporaryNoteWithTimeStamp() {
		Activity tafsir = Robolectric.buildActivity(Activity.class).setup().get();
		ScrollTextView view = new ScrollTextView(tafsir);
		view.text = "first second third";
		// Characters 6 to 10 of the text are "second"; selectEnd is exclusive.
		view.selectStart = 6;
		view.selectEnd = 11;
		view.showActionDialog();
		clickDialogRow(0, 0); // save to notes
		assertTrue(!view.actionDialog.isShowing());
		// matches needs the whole note to fit the pattern, so the temporary note was empty before
		// and got a newline, a timestamp, a dash line and then the selection.
		assertTrue(text(app, 1).matches("\n\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d-------\nsecond"));
	}
}
