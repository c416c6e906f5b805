/*
 * Closes the context dialog, then opens the note whose id sits at notes.selectedIndex.
 */
package com.sollalin.Shamim;

import android.view.View;

class NoteOpenClickListener implements View.OnClickListener {
	final Notes notes;
	
	NoteOpenClickListener(Notes notes) {
		this.notes = notes;
	}
	
	@Override
	public void onClick(View v) {
		notes.dialog.dismiss();
		notes.openNote(notes.noteIds[notes.selectedIndex]);
	}
}
