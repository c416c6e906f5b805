/*
 * Saves the editor's title and text: a noteId of -1 inserts a new note, and any other id updates
 * that note.
 */
package com.sollalin.Shamim;

import android.view.View;

class NoteSaveClickListener implements View.OnClickListener {
	final NoteEdit editor;
	
	NoteSaveClickListener(NoteEdit editor) {
		this.editor = editor;
	}
	
	public void onClick(View v) {
		// Copies the editor's hasChanges into the static Notes.busy before the save runs.
		Notes.busy = editor.hasChanges;
		if (editor.noteId == -1) {
			// Closes the editor only when the save returns true, so a failed save leaves it open.
			if (editor.insertNote(editor.titleEdit.getText().toString(), editor.textEdit.getText().toString()))
				editor.finish();
		} else {
			if (editor.updateNote(editor.titleEdit.getText().toString(), editor.textEdit.getText().toString(), editor.noteId))
				editor.finish();
		}
	}
}
