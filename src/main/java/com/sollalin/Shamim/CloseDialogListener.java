/*
 * Click listener that dismisses the Bookmarks dialog when its close button is pressed.
 */
package com.sollalin.Shamim;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final Bookmarks bookmarks;

	CloseDialogListener(Bookmarks bookmarks) {
		this.bookmarks = bookmarks;
	}

	public void onClick(View v) {
		bookmarks.dialog.dismiss();
	}
}
