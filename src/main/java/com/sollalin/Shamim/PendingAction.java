/*
 * Runnable that invalidates the bookmark list of the Bookmarks it holds, so the list is drawn
 * again.
 */
package com.sollalin.Shamim;

/**
 * Redraws the bookmark list. It must run on the UI thread.
 */
class PendingAction implements Runnable
{
	final Bookmarks bookmarks;

	PendingAction(Bookmarks bookmarks)
	{
		this.bookmarks = bookmarks;
	}

	@Override
	public void run()
	{
		bookmarks.bookmarkList.invalidate();
	}
}
