/*
 * Click listener that only calls openNewNote on the Bookmarks it was built with.
 */
package com.sollalin.Shamim;

import android.view.View;

class NewNoteClickListener implements View.OnClickListener
{
	final Bookmarks bookmarks;

	NewNoteClickListener(Bookmarks bookmarks) {
		this.bookmarks = bookmarks;
	}

	public void onClick(View v)
	{
		bookmarks.openNewNote();
	}
}
