/*
 * Deletes the note at the long-pressed position, then reloads the bookmarks and closes the note
 * menu.
 */
package com.sollalin.Shamim;

import android.view.View;

class DeleteNoteClickListener implements View.OnClickListener {
	final Bookmarks bookmarks;

	DeleteNoteClickListener(Bookmarks bookmarks) {
		this.bookmarks = bookmarks;
	}

	@Override
	public void onClick(View v) {
		// The id is read before reloading, while selectedPosition still matches the list.
		bookmarks.deleteNote(bookmarks.ids[bookmarks.selectedPosition]);
		// Reloading rebuilds ids and ayehNumbers, so they match the list rows again.
		bookmarks.reloadBookmarks();
		bookmarks.bookmarkList.invalidate();
		bookmarks.dialog.dismiss();
	}
}
