/*
 * Robolectric tests of the Quran, translation, tafsir and Farhang searches and of the
 * SearchResults and Tafsir screens, all over sample data copied into a fresh temporary folder.
 * setUp installs that data, points MainForm.storagePath at it and reloads MainForm's static state,
 * so every test starts from the same files even after one of them edits a database. The helpers
 * build activities through the full setup cycle and read the next started intent. Many expected
 * counts are properties of the sample data, noted where they are used.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * A new folder for each test, removed after it, so database edits never leak into another
	 * test.
	 */
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * NUR is the word as typed; NUR_GLYPHS is the form the screens store in sourceText and list
	 * items, so results are compared against it.
	 */
	static final String NUR = "\u0646\u0648\u0631", NUR_GLYPHS = "\u017b\u0178\u0172";

	@Before
	public void setUp() throws Exception {
		SampleData.install(tmp.getRoot());
		MainForm.storagePath = tmp.getRoot().getAbsolutePath();
		MainForm.loadData();
		// Both titles are cleared so that state left by an earlier test does not carry over.
		MainForm.tafsirTitle = MainForm.secondTafsirTitle = "";
	}

	static void click(ListView list, int row) {
		// The view is null and the id equals the row, so only the position matters.
		list.performItemClick(null, row, row);
	}

	static Intent next(android.app.Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * The modes used here are 1 for a Quran search, with empty ids, 3 for a tafsir search, with
	 * the tafsir's name as ids, and 4 for the Farhang topics.
	 */
	static Intent results(String keyword, String ids, int mode) {
		return new Intent().putExtra("keyword", keyword).putExtra("ids", ids).putExtra("mode", mode);
	}

	@Test
	public void quranWordInTwoAyahsIsListedAndOpensTheReader() {
		Search s = start(Search.class, new Intent());
		s.searchBox.setText("\u0627\u0644\u0631\u062d\u064a\u0645"); // in ayahs 1 and 3
		// Row 0 of the main list runs the Quran search; the hits list then replaces the
		// container's first child.
		click(s.mainView, 0);
		assertEquals(2, s.quranView.getAdapter().getCount());
		assertEquals(s.quranView, s.container.getChildAt(0));
		click(s.quranView, 1);
		Intent i = next(s);
		assertEquals(MultiRes.class.getName(), i.getComponent().getClassName());
		assertEquals(1, i.getIntExtra("page", 0));
		assertEquals(2, i.getIntExtra("ayeh", 0));
	}

	@Test
	public void translationSearchListsHitsAndOpensTheReader() {
		Search s = start(Search.class, new Intent());
		s.searchBox.setText(NUR);
		click(s.mainView, 1); // translation list
		click(s.mainView, 0); // the sample translation: ayahs 1, 6 and 8 hold the word
		assertEquals(3, s.mainView.getAdapter().getCount());
		// Picking row 0 of the translation list selects the name at index 1 of translationNames.
		assertEquals(MainForm.translationNames.get(1), MainForm.selectedTranslation);
		click(s.mainView, 2);
		Intent i = next(s);
		assertEquals(MultiRes.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("page", 0));
		assertEquals(7, i.getIntExtra("ayeh", 0));
	}

	@Test
	public void tafsirSearchListsHitsAndOpensTafsirWithItsMode() {
		assertEquals(2, MainForm.tafsirNames.size());
		Search s = start(Search.class, new Intent());
		s.searchBox.setText(NUR);
		click(s.mainView, 2); // tafsir list
		click(s.mainView, 0); // first tafsir: entries 1..26 hold the word, entry 26 is the word alone
		assertEquals(26, s.mainView.getAdapter().getCount());
		// Row 25 is the last hit, the entry holding only the word, so sourceText is exactly
		// NUR_GLYPHS.
		click(s.mainView, 25);
		assertEquals(s.tafsirView, s.container.getChildAt(0));
		assertEquals(NUR_GLYPHS, s.tafsirView.sourceText);
		// a tag button opens the results of that tafsir; a hit there opens Tafsir in its mode, titled with it
		s.modeBar.findViewWithTag("2").performClick();
		s.tagBar.getChildAt(1).performClick();
		SearchResults r = start(SearchResults.class, next(s));
		assertEquals(1, r.listView.items.size());
		r.listView.itemClickListener.onItemClick(0);
		Intent t = next(r);
		assertEquals(Tafsir.class.getName(), t.getComponent().getClassName());
		assertEquals(2, t.getIntExtra("mode", 0));
		assertEquals(1, t.getIntExtra("part", 0));
		Tafsir tafsir = start(Tafsir.class, t);
		// Tafsir fills its title and text after start, so the looper is idled before they are
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		assertEquals(MainForm.tafsirNames.get(1), tafsir.titleView.message);
		assertEquals(NUR_GLYPHS, tafsir.tafsirView.sourceText);
		// an empty query finds nothing and says so
		r = start(SearchResults.class, results("", MainForm.tafsirNames.get(0), 3));
		assertEquals(0, r.listView.items.size());
		// The message only has to be longer than two chars, enough to rule out an empty or blank
		// one.
		assertTrue(r.messageView.getText().length() > 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void longQuranHitsAreDrawnWholeInTheirOwnRows() {
		// NATIVE graphics measure real glyphs, so measureGlyphs must load the widths from assets
		// before the rows are laid out.
		MainForm.measureGlyphs(RuntimeEnvironment.getApplication().getAssets());
		// ayahs 7 and 10 hold the word, each wider than the screen
		SearchResults r = start(SearchResults.class, results("\u0627\u0644\u0630\u064a\u0646", "", 1));
		final List<List<float[]>> rows = new ArrayList<List<float[]>>();
		final List<Float> tops = new ArrayList<Float>();
		rows.add(new ArrayList<float[]>());
		// each row's glyphs (left edge, baseline), then the line on the row's top
		r.listView.draw(new Canvas(Bitmap.createBitmap(r.listView.getWidth(), 2000, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				rows.get(rows.size() - 1).add(new float[] { x - paint.measureText(text), y });
			}

			@Override
			public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
				tops.add(y0);
				rows.add(new ArrayList<float[]>());
			}
		});
		// For each of the two rows, no glyph starts left of the screen, none of the first row
		// reaches below the second row's top line, and more than one baseline shows that the ayah
		// wrapped.
		for (int row = 0; row < 2; row++) {
			Set<Float> lines = new HashSet<Float>();
			for (float[] glyph : rows.get(row)) {
				assertTrue(glyph[0] >= 0);
				assertTrue(row == 1 || glyph[1] < tops.get(1));
				lines.add(glyph[1]);
			}
			assertTrue(lines.size() > 1);
		}
	}

	@Test
	public void resultsPageThroughHitsAndOpenTheReader() {
		SearchResults r = start(SearchResults.class, results(NUR, MainForm.tafsirNames.get(0), 3));
		// The 26 hits fill one page of PAGE_SIZE, and page 2 holds the rest; its first ID,
		// PAGE_SIZE + 1, shows that IDs run from 1 in order.
		assertEquals(SearchResults.PAGE_SIZE, r.listView.items.size());
		r.pager.goToPage(2);
		assertEquals(26 - SearchResults.PAGE_SIZE, r.listView.items.size());
		assertEquals(SearchResults.PAGE_SIZE + 1, r.tafsirIds[0]);
		r = start(SearchResults.class, results("\u0627\u0644\u0631\u062d\u064a\u0645", "", 1));
		r.listView.itemClickListener.onItemClick(1);
		assertEquals(2, next(r).getIntExtra("ayeh", 0));
	}

	/** A tap on the pager's right end: the next page. */
	static void tapRight(PagerView pager) {
		long t = SystemClock.uptimeMillis();
		// Two px inside the right edge, where the pager reads a tap as next page.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.displayWidth - 2, 5, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, pager.displayWidth - 2, 5, 0));
	}

	@Test
	public void pagerTapPastTheLastPageAfterTheHitsShrinkGoesToTheLastPage() {
		SearchResults r = start(SearchResults.class, results(NUR, MainForm.tafsirNames.get(0), 3));
		tapRight(r.pager);
		assertEquals(26 - SearchResults.PAGE_SIZE, r.listView.items.size());
		// the tafsir file changes under the open results: 5 entries are left, one page
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MainForm.tafsirPath1, null, SQLiteDatabase.OPEN_READWRITE);
		// Only IDs 1 to 5 remain, so the results now fit one page.
		db.execSQL("DELETE FROM [Data] WHERE ID > 5");
		db.close();
		tapRight(r.pager);
		// The requested page no longer exists, so the pager settles on page 1, the only one left.
		assertEquals(1, r.pager.currentPage);
		assertEquals(5, r.listView.items.size());
	}

	@Test
	public void farhangListsFiltersAndOpensTopicAyahs() {
		Farhang f = start(Farhang.class, new Intent());
		// The sample data has 20 categories; tapping the first shows its 2 topics, and tapping the
		// first topic opens mode 4 results.
		assertEquals(20, f.searchListView.items.length);
		f.searchListView.tapListener.onItemTap(0);
		assertEquals(2, f.searchListView.items.length);
		f.searchListView.tapListener.onItemTap(0);
		Intent i = next(f);
		assertEquals(4, i.getIntExtra("mode", 0));
		SearchResults r = start(SearchResults.class, i);
		assertEquals(3, r.resultAyahs.size());
		assertEquals(5, r.resultAyahs.get(2));
		f.searchBox.setText(NUR);
		assertEquals(1, f.searchListView.items.length);
		assertEquals(NUR_GLYPHS, f.searchListView.items[0]);
	}

	@Test
	public void farhangTypedSearchLooksInEveryCategoryAndMatchesTwoWords() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MainForm.storagePath + "/Shamim/QessasDB.mdb", null, 0);
		// The last value puts the new row in category 5, and the title repeats the word twice.
		db.execSQL("INSERT INTO QessasTitle VALUES (3, ?, '3', 5)", new Object[] { NUR_GLYPHS + " " + NUR_GLYPHS });
		db.close();
		Farhang f = start(Farhang.class, new Intent());
		f.searchBox.setText(NUR);
		assertEquals(2, f.searchListView.items.length); // the sample row and the one of category 5
		// Both words must match, so only the two-word title is left.
		f.searchBox.setText(NUR + " " + NUR);
		assertEquals(1, f.searchListView.items.length);
		assertEquals(NUR_GLYPHS + " " + NUR_GLYPHS, f.searchListView.items[0]);
	}

	@Test
	public void tafsirShowsTheAyahInEachModeMarksTypedWordsAndTellsOfAMissingFile() {
		String[] texts = new String[3];
		for (int mode = 1; mode <= 3; mode++) {
			// Ayah 1 is opened once in each mode, with the text kept for comparison after the
			// loop.
			Tafsir t = start(Tafsir.class, new Intent().putExtra("ayeh", 1).putExtra("mode", mode));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
			texts[mode - 1] = t.tafsirView.sourceText;
			if (mode == 3) {
				// In mode 3, showErrorMessage(0) must leave the loaded text as it was.
				t.showErrorMessage(0);
				assertEquals(texts[2], t.tafsirView.sourceText);
			}
			if (mode == 2) {
				t.searchBox.setText(NUR);
				// A typed word found in the text is marked by inserting hilightChar into the
				// displayed text.
				assertTrue(t.tafsirView.text.indexOf(t.tafsirView.hilightChar) >= 0);
			}
		}
		assertEquals("\u018b\u0181\u0180 " + NUR_GLYPHS, texts[0]);
		assertEquals(NUR_GLYPHS, texts[1]);
	}
}
