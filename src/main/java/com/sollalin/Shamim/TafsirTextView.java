/*
 * Scrolling view that shows the tafsir entry for an ayah ID, read from the file at path.
 */
package com.sollalin.Shamim;

import android.content.Context;

import java.util.Vector;

/**
 * Search's tafsir pane: shows the tafsir text of an ayah from the tafsir file at path (the query
 * of Tafsir.loadTafsirByIndex).
 */
class TafsirTextView extends ScrollTextView {
	String path = "";

	TafsirTextView(Context context) {
		super(context);
	}

	void loadTafsirByIndex(int id) {
		// ID is selected twice to fill readRows' two integer columns. When no row comes back, the
		// shown text stays as it was.
		Vector<Object[]> rows = SearchResults.readRows(path,
				"select [ID], [ID], [Text] from [Data] where [ID] = (select TID from [Index] where ID = ?)", "" + id);
		if (!rows.isEmpty())
			setTextAndRelayout((String) rows.get(0)[2]);
	}
}
