/*
 * Results screen whose static search helpers also serve Search. onCreate reads the extras, builds
 * a message line, an item list and a pager, then asks a fresh SearchResultsActionListener for page
 * 1. Each search ends in showHits, which lists only the pager's slice and keeps resultSurahs,
 * resultAyahs and tafsirIds for that slice. All data comes from SQLite files under
 * MainForm.storagePath through readRows, which opens and closes the file on each call.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Vector;

/**
 * Hits of one search (extras keyword, ids, mode 1..4 = SearchResultsMode), a page at a time:
 * the pager's page change runs the search of the mode and lists that page's slice.
 */
public class SearchResults extends Activity {
	static final int PAGE_SIZE = 20;
	SearchResultsMode mode;
	String keyword, categoryName, farhangAyat;
	Vector resultSurahs = new Vector(), resultAyahs = new Vector();
	int[] tafsirIds;
	int tafsirIndex;
	ScrollItemView listView;
	PagerView pager;
	TextView messageView;
	TextMeasurer helper = new TextMeasurer(new Paint());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainForm.setupWindow(getWindow());
		if (MainForm.fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent i = getIntent();
		keyword = i.getStringExtra("keyword");
		// The ids extra is kept under both names.
		categoryName = farhangAyat = i.getStringExtra("ids");
		// The mode extra indexes SearchResultsMode.values(); a missing extra gives 0, the first
		// constant.
		mode = SearchResultsMode.values()[i.getIntExtra("mode", 0)];
		// Position plus one in tafsirNames, so the first tafsir is 1 and a name not in the list
		// gives 0.
		tafsirIndex = MainForm.tafsirNames.indexOf(categoryName) + 1;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(this);
		listView = new ScrollItemView(this);
		listView.setOnItemClickListener(new SearchResultsSelectListener(this));
		pager = new PagerView(this);
		pager.setPageSize(PAGE_SIZE);
		pager.setOnPageChangedListener(new SearchResultsActionListener(this));
		root.addView(messageView);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(pager);
		setContentView(root);
		// The listener is also called once directly, so the first page shows without any page
		// change.
		new SearchResultsActionListener(this).onPageChanged(1);
	}

	void showQuranSearch(String query) {
		showHits(findInQuran(query));
	}

	void searchTranslation(String query, String name) {
		// Translation and tafsir queries are shaped first; the Quran search above takes the query
		// as given.
		showHits(findInTranslation(shape(query), name));
	}

	void searchTafsir(String query, String name) {
		showHits(findInTafsir(shape(query), tafsirPath(MainForm.tafsirNames.indexOf(name) + 1)));
	}

	/** Farhang mode: the ayahs of the topic's Ayat string (global 1-based ayah numbers). */
	String showFarhangAyat(String ayat) {
		Vector<Object[]> hits = new Vector<Object[]>();
		// Splits on runs of whitespace, so "12  300" gives {suraOf(12), 12, ""} and {suraOf(300),
		// 300, ""}. An empty string gives one empty token, which the length check skips.
		for (String a : ayat.trim().split("\\s+"))
			if (a.length() > 0)
				hits.add(new Object[] { suraOf(Integer.parseInt(a)), Integer.parseInt(a), "" });
		showHits(hits);
		return ayat;
	}

	/** The box text in the stored glyph form of translations and tafsirs (as Tafsir's box does). */
	String shape(String query) {
		return helper.shapeText(query.trim().replace("\u0643", "\u06a9").replace("\u06cc", "\u064a")).trim();
	}

	/** Lists the current page's slice of hits {sura or tafsir id, ayah, text}. */
	void showHits(Vector<Object[]> hits) {
		// The count goes to the pager before the bounds are read, so first and last come from the
		// new total.
		pager.setItemsCount(hits.size());
		listView.clearItems();
		resultSurahs.clear();
		resultAyahs.clear();
		int first = pager.getFirstItemIndex(), last = pager.getLastItemIndex();
		// One slot per listed row. If the pager gives first 40 and last 44, tafsirIds has five
		// slots filled at k - first, 0 to 4. A last below first gives none.
		tafsirIds = new int[Math.max(0, last - first + 1)];
		Typeface font = Typeface.createFromAsset(getAssets(), "t4.shm");
		// The k >= 0 test ends the loop at once when the first index is negative.
		for (int k = first; k <= last && k >= 0; k++) {
			Object[] hit = hits.get(k);
			resultSurahs.add(hit[0]);
			resultAyahs.add(hit[1]);
			// hit[0] is a sura for Quran and translation hits and a Data ID for tafsir hits; both
			// are read as Integer.
			tafsirIds[k - first] = (Integer) hit[0];
			TextLayout row = new TextLayout(font, listView.screenWidth, listView.screenHeight);
			row.setText(hit[0] + ":" + hit[1] + " " + hit[2]);
			listView.addItem(row);
		}
		// Shows the not-found text when empty, otherwise the total number of hits, not just this
		// page's.
		messageView.setText(hits.isEmpty() ? "\u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f" : "" + hits.size());
		listView.invalidate();
	}

	void openAyah(int sura, int ayeh) {
		Intent intent = new Intent(this, MultiRes.class);
		intent.putExtra("page", sura);
		intent.putExtra("ayeh", ayeh);
		startActivity(intent);
	}

	void openTafsirAyah(int part, int ayeh, int tafsirMode) {
		// Tafsir's header, as the reader sets it
		if (tafsirMode == 2)
			MainForm.secondTafsirTitle = categoryName;
		else
			MainForm.tafsirTitle = categoryName;
		Intent intent = new Intent(this, Tafsir.class);
		intent.putExtra("part", part);
		intent.putExtra("ayeh", ayeh);
		intent.putExtra("mode", tafsirMode);
		// The keyword is passed in shaped form, the form the tafsir texts are searched in.
		intent.putExtra("keyword", shape(keyword));
		startActivity(intent);
	}

	// ---- searches shared with Search ----
	static String tafsirPath(int mode) {
		// mode is clamped to 0..4 before indexing, so 7 reads tafsirPath4 and -3 reads index 0.
		// Values 1 to 4 pick the four configured paths.
		return new String[] { "", MainForm.tafsirPath1, MainForm.tafsirPath2, MainForm.tafsirPath3, MainForm.tafsirPath4 }[Math.max(0, Math.min(4, mode))];
	}

	/** Rows of sql on the SQLite file at path, as {int, int, String}; none when the file is missing. */
	static Vector<Object[]> readRows(String path, String sql, String... args) {
		Vector<Object[]> rows = new Vector<Object[]>();
		// A missing file gives an empty list without opening anything.
		if (!new File(path).isFile())
			return rows;
		// Opened read-only and without localized collators; args bind to the ? marks in order.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		Cursor c = db.rawQuery(sql, args);
		while (c.moveToNext())
			rows.add(new Object[] { c.getInt(0), c.getInt(1), c.getString(2) });
		c.close();
		db.close();
		return rows;
	}

	static String quranPath() {
		return MainForm.storagePath + "/Shamim/Quran.mdb";
	}

	static int suraOf(int ayah) {
		Vector<Object[]> r = readRows(quranPath(), "SELECT Soureh, ID, '' FROM Ayeh WHERE ID = ?", "" + ayah);
		// An ID with no row maps to sura 1.
		return r.isEmpty() ? 1 : (Integer) r.get(0)[0];
	}

	/** Ayahs whose text, without its marks, holds the query: {sura, global ayah (1-based), text}. */
	static Vector<Object[]> findInQuran(String query) {
		Vector<Object[]> hits = new Vector<Object[]>();
		// A blank query returns no hits. Otherwise every ayah is read in ID order and tested in
		// memory.
		if (query.trim().length() > 0)
			for (Object[] row : readRows(quranPath(), "SELECT Soureh, ID, Text FROM Ayeh ORDER BY ID"))
				if (((String) row[2]).replaceAll("[\u064b-\u065f\u0670\u06d6-\u06ed]", "").contains(query.trim()))
					hits.add(row);
		return hits;
	}

	/** Translation rows holding the query: {sura, global ayah, text}. */
	static Vector<Object[]> findInTranslation(String query, String name) {
		// translationNames and translationFiles are parallel lists: the name's position picks the
		// file.
		int i = MainForm.translationNames.indexOf(name);
		if (query.length() == 0 || i < 0)
			return new Vector<Object[]>();
		Vector<Object[]> hits = readRows(MainForm.storagePath + "/Shamim/" + MainForm.translationFiles.get(i),
				"SELECT 0, Ayeh, Text FROM Tarjomeh WHERE Text LIKE ? ORDER BY Ayeh", "%" + query + "%");
		for (Object[] hit : hits)
			hit[0] = suraOf((Integer) hit[1]);
		return hits;
	}

	/** Tafsir entries holding the query: {[Data] ID, its first [Index] ID (ayah), text}. */
	static Vector<Object[]> findInTafsir(String query, String path) {
		if (query.length() == 0)
			return new Vector<Object[]>();
		// Each Data entry matching the pattern appears once, grouped by its ID, with the smallest
		// Index ID that points to it as its ayah. A query "x" binds as "%x%".
		return readRows(path, "SELECT d.ID, MIN(i.ID), d.Text FROM [Data] d JOIN [Index] i ON i.TID = d.ID WHERE d.Text LIKE ? GROUP BY d.ID ORDER BY d.ID",
				"%" + query + "%");
	}
}
