package com.sollalin.Shamim;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
	final Bookmarks bookmarks;

	HeaderClickListener(Bookmarks bookmarks) {
		this.bookmarks = bookmarks;
	}

	public void onClick(View v) {
		bookmarks.showOptionsDialog();
	}
}
