/*
 * Closes the note menu, then opens the editor for the note at Bookmarks.selectedPosition, which
 * the long press set.
 */
package com.sollalin.Shamim;

import android.view.View;

class EditNoteClickListener implements View.OnClickListener {
	final Bookmarks bookmarks;

	EditNoteClickListener(Bookmarks bookmarks) {
		this.bookmarks = bookmarks;
	}

	@Override
	public void onClick(View v) {
		// The menu is closed before the editor opens.
		bookmarks.dialog.dismiss();
		bookmarks.editNote(bookmarks.ids[bookmarks.selectedPosition]);
	}
}
