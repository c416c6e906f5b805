/*
 * Redraws the notes list view when run, for example after being posted to a handler.
 */
package com.sollalin.Shamim;

class NotesRefreshRunnable implements Runnable
{
	final Notes notes;
	
	NotesRefreshRunnable(Notes notes)
	{
		this.notes = notes;
	}
	
	@Override
	public void run()
	{
		notes.noteListView.invalidate();
	}
}
