package com.sollalin.Shamim;

import android.view.View;

class NoteShareClickListener implements View.OnClickListener {
	final Notes notes;
	
	NoteShareClickListener(Notes notes) {
		this.notes = notes;
	}
	
	public void onClick(View v) {
		// Closes the dialog, then exports the note chosen by selectedIndex.
		notes.dialog.dismiss();
		notes.exportNote(notes.noteIds[notes.selectedIndex]);
	}
}
