/*
 * Click handler that dismisses the Bookmarks dialog and then reopens its options dialog.
 */
package com.sollalin.Shamim;

import android.view.View;

class BookmarksCloseListener implements View.OnClickListener {
    final Bookmarks bookmarks;

    BookmarksCloseListener(Bookmarks bookmarks) {
        super();
        this.bookmarks = bookmarks;
    }

    @Override
    public void onClick(View view) {
        bookmarks.dialog.dismiss();
        bookmarks.showOptionsDialog();

    }
}
