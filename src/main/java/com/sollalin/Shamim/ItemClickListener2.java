/*
 * Tap handler for the bookmark list: it opens the page for the tapped row's ayeh.
 */
package com.sollalin.Shamim;

class ItemClickListener2 implements OnItemTapListener
{
	final Bookmarks bookmarks;

	ItemClickListener2(Bookmarks bookmarks) {
		this.bookmarks = bookmarks;
	}

	@Override
	public void onItemTap(int index)
	{
		// Opens the reader at the ayeh of the tapped row.
		bookmarks.openPage(bookmarks.ayehNumbers[index]);
	}
}
