package com.sollalin.Shamim;

import android.view.View;

class NoteDeleteClickListener implements View.OnClickListener {
	final Notes notes;
	
	NoteDeleteClickListener(Notes notes)
	{
		this.notes = notes;
	}
	
	@Override
	public void onClick(View v) {
		// The id is resolved before reloading, while selectedIndex still matches the list that
		// was long-pressed.
		int noteId = notes.noteIds[notes.selectedIndex];
		notes.deleteNote(noteId);
		notes.reloadNotes();
		notes.noteListView.invalidate();
		notes.dialog.dismiss();
	}
}
