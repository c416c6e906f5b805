/*
 * Search screen built in code: a search box, a bar of mode buttons, a bar of tag buttons, a
 * message line and a container that holds one result view at a time. The mode and tag listeners
 * call back into the show and load methods. These swap the rows of mainView or quranView and
 * record hit positions in surahIndexes and ayahIndexes in row order, so row n matches element n of
 * each. mode, tafsirName and tafsirIndex keep the state the listeners read between calls.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

/**
 * Search screen: the first page lists Quran text, translations and tafsirs; the mode buttons
 * (search, translation list, tafsir list, first page) and the tag buttons open SearchResults.
 */
public class Search extends Activity {
	EditText searchBox;
	SearchMode mode = SearchMode.None;
	TextMeasurer helper = new TextMeasurer(new Paint());
	Vector surahIndexes, ayahIndexes;
	String[] tafsirTexts;
	String tafsirName;
	int tafsirIndex;
	boolean tafsirShown;
	LinearLayout container, modeBar, tagBar;
	ListView mainView, quranView;
	TafsirTextView tafsirView;
	TextView messageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which the platform enforces.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainForm.setupWindow(getWindow());
		if (MainForm.fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		searchBox = new EditText(this);
		searchBox.setHint("\u062c\u0633\u062a\u062c\u0648");
		modeBar = new LinearLayout(this);
		String[] modes = { "\u062c\u0633\u062a\u062c\u0648", "\u062a\u0631\u062c\u0645\u0647", "\u062a\u0641\u0633\u06cc\u0631", "\u0628\u06cc\u0634\u062a\u0631" };
		// Each mode button's tag is its position as a string, "0" to "3". refreshModeButtons
		// compares the mode against these tags.
		for (int i = 0; i < modes.length; i++)
			MainForm.addButton(modeBar, modes[i], new SearchModeClickListener(this)).setTag("" + i);
		// The fifth button gets its own listener, and this code gives it no tag.
		MainForm.addButton(modeBar, "\u0627\u062f\u0628\u06cc", new AdabiSearchClickListener(this));
		tagBar = new LinearLayout(this);
		messageView = new TextView(this);
		container = new LinearLayout(this);
		mainView = new ListView(this);
		quranView = new ListView(this);
		mainView.setOnItemClickListener(new SearchItemClickListener(this));
		quranView.setOnItemClickListener(new SearchItemClickListener(this));
		tafsirView = new TafsirTextView(this);
		// From top to bottom: box, mode bar, tag bar, message line, container. The container
		// starts with mainView filling it.
		for (View v : new View[] { searchBox, modeBar, tagBar, messageView, container })
			root.addView(v);
		container.addView(mainView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(root);
		showOtherOptions();
	}

	void show(ListView view, List<String> rows) {
		// Each row shows the string itself in the platform's one-line list item. An empty list
		// puts the not-found text in messageView; otherwise the message is cleared.
		view.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		messageView.setText(rows.isEmpty() ? "\u0645\u0648\u0631\u062f\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f" : "");
	}

	/** The first page: Quran text, translations, tafsirs. */
	void showOtherOptions() {
		mode = SearchMode.None;
		// Back to the first page: mode is None and only mainView is in the container, whichever of
		// quranView or tafsirView was there before.
		container.removeAllViews();
		container.addView(mainView);
		List<String> rows = new Vector<String>();
		rows.add("\u0645\u062a\u0646 \u0642\u0631\u0622\u0646");
		rows.add("\u062a\u0631\u062c\u0645\u0647");
		rows.add("\u062a\u0641\u0633\u06cc\u0631");
		show(mainView, rows);
	}

	void clearResults() {
		messageView.setText("");
	}

	void fillIndexes(Vector<Object[]> hits, ListView view) {
		// Fresh vectors each call, filled in step with the rows. A hit {2, 10, text} shows as
		// "2:10 text" and adds 2 and 10 at the same index.
		surahIndexes = new Vector();
		ayahIndexes = new Vector();
		List<String> rows = new Vector<String>();
		for (Object[] hit : hits) {
			surahIndexes.add(hit[0]);
			ayahIndexes.add(hit[1]);
			rows.add(hit[0] + ":" + hit[1] + " " + hit[2]);
		}
		show(view, rows);
	}

	void showQuranSearch(String query) {
		fillIndexes(SearchResults.findInQuran(query), quranView);
	}

	void showTranslation() {
		// The rows here are names, not hits, so the hit indexes are dropped with them.
		surahIndexes = null;
		// subList skips the first translation name. With names [a, b, c] the rows are b and c; an
		// empty list gives subList(0, 0) and no rows.
		show(mainView, MainForm.translationNames.subList(Math.min(1, MainForm.translationNames.size()), MainForm.translationNames.size()));
	}

	void searchTranslation(String query, String name) {
		fillIndexes(SearchResults.findInTranslation(query, name), mainView);
	}

	void showTafsirSearch() {
		// Tafsir names are listed as rows, and tafsirTexts from an earlier tafsir search is
		// dropped.
		tafsirTexts = null;
		show(mainView, MainForm.tafsirNames);
	}

	/**
	 * Tafsir entries holding query in the tafsir named (or, for Adabi, pathed) by name; ayahIndexes
	 * gets each entry's first ayah.
	 */
	void showTafsir(String query, String name) {
		mode = SearchMode.Tafsir;
		tafsirName = name;
		// A name holding a slash is used as the file path itself. Any other name maps to its
		// position plus one in tafsirNames, so the first tafsir is path 1 and an unknown name
		// (indexOf -1) becomes tafsirPath(0).
		tafsirView.path = name.contains("/") ? name : SearchResults.tafsirPath(MainForm.tafsirNames.indexOf(name) + 1);
		Vector<Object[]> hits = SearchResults.findInTafsir(query, tafsirView.path);
		// tafsirTexts and ayahIndexes are filled in row order, so row n's text and first ayah
		// share index n. surahIndexes is left as it was.
		tafsirTexts = new String[hits.size()];
		ayahIndexes = new Vector();
		for (int i = 0; i < tafsirTexts.length; i++) {
			tafsirTexts[i] = (String) hits.get(i)[2];
			ayahIndexes.add(hits.get(i)[1]);
		}
		// Keeps the first hit's ayah, or -1 when nothing matched.
		tafsirIndex = hits.isEmpty() ? -1 : (Integer) hits.get(0)[1];
		show(mainView, java.util.Arrays.asList(tafsirTexts));
	}

	void openAyah(int sura, int ayeh) {
		Intent intent = new Intent(this, MultiRes.class);
		intent.putExtra("page", sura);
		intent.putExtra("ayeh", ayeh);
		startActivity(intent);
	}

	void openSearchResults(String query, String tag, int resultsMode) {
		Intent intent = new Intent(this, SearchResults.class);
		intent.putExtra("keyword", query);
		intent.putExtra("ids", tag);
		intent.putExtra("mode", resultsMode);
		startActivity(intent);
	}

	/** The box text as the Quran search takes it (SearchResults shapes it for translations and tafsirs). */
	String normalizeQuery(String text) {
		// Trims, then maps keheh U+06A9 to Arabic kaf U+0643 and Farsi yeh U+06CC to Arabic yeh
		// U+064A. The kaf mapping runs opposite to SearchResults.shape.
		return text.trim().replace('\u06a9', '\u0643').replace('\u06cc', '\u064a');
	}

	void tagButtons(List<String> names, View.OnClickListener listener) {
		tagBar.removeAllViews();
		for (String name : names) {
			HintView tag = new HintView(this);
			tag.setText(name);
			tag.setTag(name);
			tag.setOnClickListener(listener);
			// Width 0 with weight 1 splits the bar equally among the tags, at a fixed height of 60
			// pixels. The view's tag is the name, which a listener can read back from the clicked
			// view.
			tagBar.addView(tag, new LinearLayout.LayoutParams(0, 60, 1));
		}
	}

	void loadTranslationList() {
		// Same first-name skip as showTranslation. These buttons go to SearchResultClickListener,
		// while the tafsir buttons go to SearchTagClickListener.
		tagButtons(MainForm.translationNames.subList(Math.min(1, MainForm.translationNames.size()), MainForm.translationNames.size()),
				new SearchResultClickListener(this));
	}

	void loadTafsirList() {
		tagButtons(MainForm.tafsirNames, new SearchTagClickListener(this));
	}

	void refreshModeButtons() {
		for (int i = 0; i < modeBar.getChildCount(); i++)
			modeBar.getChildAt(i).setSelected(("" + (mode.ordinal() - 1)).equals(modeBar.getChildAt(i).getTag()));
	}
}
