/*
 * Note editor that reuses BookmarksEdit's screen but saves through NoteSaveClickListener.
 */
package com.sollalin.Shamim;

import android.os.Bundle;
import android.widget.LinearLayout;

/** The note editor: BookmarksEdit started without an "ayeh" extra, so a new note is a plain note. */
public class NoteEdit extends BookmarksEdit {

	boolean hasChanges = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first because it builds noteView. The first child of okPlace then
		// gets the note save listener, which replaces the one set before.
		super.onCreate(savedInstanceState);
		((LinearLayout) noteView.findViewById(R.id.okPlace)).getChildAt(0)
				.setOnClickListener(new NoteSaveClickListener(this));
	}

	/** Ayeh -1 marks a plain note, the rows Notes lists. */
	boolean insertNote(String title, String text) {
		return insertNote(title, text, -1);
	}
}
