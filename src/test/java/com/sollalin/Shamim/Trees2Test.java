/*
 * Drives the Trees2 activity, whose Intent extra "table" picks a book table, over the installed
 * sample data. setUp puts the data on the external storage, points the static MainForm.storagePath
 * at it and adds beh and seen forms to the Map table, so a letter typed in the search box can be
 * shaped and matched against the titles. The tests tap rows through treeView.tapListener, type
 * into searchBox and send back keys. They then check the tree's items, which view contentLayout
 * holds and the text a leaf loads.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Trees2Test {
	@Before
	public void setUp() throws Exception {
		File shamim = SampleData.install(Environment.getExternalStorageDirectory());
		// The storage root, not the Shamim folder itself, is what storagePath holds.
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		// letter forms (isolated, final, initial, medial) of beh and seen for the shaper
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(shamim, "Unicode.mdb").getPath(), null, 0);
		// Each string is one row: its first character is the letter and the rest its Converted
		// glyph, in the order isolated, final, initial, medial.
		for (String row : new String[]{"\u0628A", "\u0628B", "\u0628C", "\u0628D", "\u0633E", "\u0633F", "\u0633G", "\u0633H"})
			db.execSQL("INSERT INTO Map VALUES (?, '', ?)", new Object[]{row.substring(0, 1), row.substring(1)});
		db.close();
	}

	/**
	 * Robolectric's setup runs the activity through create, start and resume, so its views and
	 * list exist before a test reads them.
	 */
	static Trees2 start(int table) {
		return Robolectric.buildActivity(Trees2.class, new Intent().putExtra("table", table)).setup().get();
	}

	@Test
	public void eachBookTableOpens() {
		// Each of tables 0 to 6 must become the current table under its own name and list a first
		// row that begins with it.
		for (int table = 0; table < 7; table++) {
			Trees2 t = start(table);
			assertEquals(t.tableNames[table], t.currentTable);
			assertTrue(t.treeView.items[0].startsWith(t.tableNames[table]));
		}
	}

	@Test
	public void typedLetterFiltersTitlesAndTheTrialSeesTheLast200Characters() {
		Trees2 t = start(0);
		assertArrayEquals(new String[]{"Aelam 1", "Aelam 2", "Aelam 3 \u00cc"}, t.treeView.items);
		// beh shaped as the start of a word is glyph \u00cc
		t.searchBox.setText("\u0628");
		assertArrayEquals(new String[]{"Aelam 3 \u00cc"}, t.treeView.items);
		t.treeView.tapListener.onItemTap(0);
		assertEquals("", t.searchBox.getText().toString());
		assertArrayEquals(new String[]{"Aelam 3.1", "Aelam 3.2"}, t.treeView.items);

		// Row 1 of the opened branch is a leaf: tapping it loads its text and puts tafsirView in
		// contentLayout in place of the tree.
		t.treeView.tapListener.onItemTap(1);
		assertTrue(t.loaded);
		assertSame(t.contentLayout, t.tafsirView.getParent());
		assertTrue(t.verseText.length() > 400 && t.verseText.startsWith("Aelam 3.2 begins"));
		// The trial shows only the last 200 characters of a text over 400 long, so the shown text
		// ends with them but lacks the opening word "begins".
		assertTrue(t.tafsirView.sourceText.endsWith(t.verseText.substring(t.verseText.length() - 200)));
		assertFalse(t.tafsirView.sourceText.contains("begins"));

		// The first back returns from the text to the tree; the second goes up to the three roots,
		// and the looper is idled so any posted work runs before the count is checked.
		t.dispatchKeyEvent(new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertFalse(t.loaded);
		assertSame(t.contentLayout, t.treeView.getParent());
		t.dispatchKeyEvent(new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, t.treeView.items.length);
	}
}
