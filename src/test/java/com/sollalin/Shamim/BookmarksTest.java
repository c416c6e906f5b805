/*
 * Exercises Bookmarks and BookmarksEdit through the helpers of NotesTest. A bookmark saved from
 * the reader is listed after a last-viewed row built from settings; a tap opens MultiRes at the
 * stored ayah; a long press gives a dialog to edit or delete. setUp loads settings and creates the
 * user database before each test, because both screens read them. Stored ayahs are global numbers
 * across suras, while the reader's intent carries them one lower.
 */
package com.sollalin.Shamim;

import static com.sollalin.Shamim.NotesTest.clickDialogRow;
import static com.sollalin.Shamim.NotesTest.edit;
import static com.sollalin.Shamim.NotesTest.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {
	@Before
	public void setUp() {
		MainForm.loadSettings(RuntimeEnvironment.getApplication());
		MainForm.createUserDatabase(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds the parenthesised suffix that a row shows. Judging by the expected rows, index is the
	 * ayah's number within its sura: global ayah 10 lists as sura(3) and global ayah 8 as sura(1).
	 */
	static String sura(int index) {
		return "(" + index + " " + PageView2.labelTable[1] + ")";
	}

	@Test
	public void bookmarkIsListedOpensReaderAndIsEditedAndDeleted() {
		// the reader's bookmark button: BookmarksEdit for global ayah 10 (sura 2, ayah 3)
		Intent fromReader = new Intent(RuntimeEnvironment.getApplication(), BookmarksEdit.class).putExtra("ayeh", 10);
		BookmarksEdit edit = Robolectric.buildActivity(BookmarksEdit.class, fromReader).setup().get();
		edit.titleEdit.setText("Fasting");
		((LinearLayout) edit.noteView.findViewById(R.id.okPlace)).getChildAt(0).performClick();
		assertTrue(edit.isFinishing());
		// the reader has saved where it was: global ayah 8 (sura 2, ayah 1)
		MainForm.saveInt("last_page", 2);
		MainForm.saveInt("last_ayeh", 8);

		ActivityController<Bookmarks> controller = Robolectric.buildActivity(Bookmarks.class).setup();
		Bookmarks b = controller.get();
		// The last-viewed row always comes first, ahead of the saved bookmarks.
		assertEquals("آخرین مشاهده  " + sura(1), b.bookmarkList.items[0]);
		assertEquals("Fasting " + sura(3), b.bookmarkList.items[1]);

		touch(b.bookmarkList, 1, 0); // tap opens the reader at the bookmark
		Intent reader = shadowOf(b).getNextStartedActivity();
		assertEquals(MultiRes.class.getName(), reader.getComponent().getClassName());
		assertEquals(2, reader.getIntExtra("page", 0));
		// The intent carries one less than the stored global ayah: bookmark 10 opens at 9, and
		// last-viewed 8 opens at 7 below.
		assertEquals(9, reader.getIntExtra("ayeh", 0));
		touch(b.bookmarkList, 0, 0);
		assertEquals(7, shadowOf(b).getNextStartedActivity().getIntExtra("ayeh", 0));

		touch(b.bookmarkList, 1, 1000); // long press: edit, delete, options
		clickDialogRow(0, 0);
		// edit fills and saves the editor and returns the intent that started it; its id must be
		// the bookmark's own row ID, b.ids[1].
		assertEquals(b.ids[1], edit(b, "Fast", "").getIntExtra("id", 0));
		assertEquals("Fast " + sura(3), b.bookmarkList.items[1]);
		touch(b.bookmarkList, 1, 1000);
		clickDialogRow(1, 0);
		// Deleting the only bookmark leaves just the last-viewed row.
		assertEquals(1, b.bookmarkList.items.length);

		MainForm.saveInt("last_ayeh", 20); // the reader moved on
		// Pausing and resuming rebuilds the list from settings, so last_ayeh 20 appears as
		// sura(13), offset by 7 as with 8 becoming 1.
		controller.pause().resume();
		assertArrayEquals(new String[] { "آخرین مشاهده  " + sura(13) }, b.bookmarkList.items);
		touch(b.bookmarkList, 0, 1000); // the last-viewed row has only the first button
		// The last-viewed row's dialog holds one child, the first button.
		assertEquals(1, ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildCount());
	}

	@Test
	public void headerButtonShowsOptions() {
		Bookmarks b = Robolectric.buildActivity(Bookmarks.class).setup().get();
		// The root's second child is the header button, which opens the options dialog.
		b.root.getChildAt(1).performClick();
		clickDialogRow(1, 1); // close
		assertFalse(b.dialog.isShowing());
		b.root.getChildAt(1).performClick();
		clickDialogRow(0, 1); // new note
		// A new note carries id -1, and since it has no ayah it never joins the bookmark list.
		assertEquals(-1, edit(b, "Plain", "x").getIntExtra("id", 0));
		assertEquals(0, b.bookmarkList.items.length); // a plain note is no bookmark
	}
}
