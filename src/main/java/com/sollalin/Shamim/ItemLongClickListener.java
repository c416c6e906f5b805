/*
 * Long-press handler for the bookmark list: it records the row and opens the note menu.
 */
package com.sollalin.Shamim;

class ItemLongClickListener implements OnItemLongPressListener
{
	final Bookmarks bookmarks;

	ItemLongClickListener(Bookmarks bookmarks)
	{
		this.bookmarks = bookmarks;
	}

	@Override
	public void onItemLongPress(int index)
	{
		// The menu actions read this position.
		bookmarks.selectedPosition = index;
		bookmarks.showNoteMenu();
	}
}
