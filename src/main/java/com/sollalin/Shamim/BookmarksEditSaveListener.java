/*
 * Saves the edited note when clicked: inserts a new note for verseId when noteId is -1, otherwise
 * updates that note, and closes the activity only when the save reports success.
 */
package com.sollalin.Shamim;

import android.view.View;

class BookmarksEditSaveListener implements View.OnClickListener {
    final BookmarksEdit edit;

    BookmarksEditSaveListener(BookmarksEdit editActivity) {
        super();
        this.edit = editActivity;
    }

    @Override
    public void onClick(View view) {
        Notes.busy = edit.saved;
        if (edit.noteId == -1) {
            if (edit.insertNote(edit.titleEdit.getText().toString(), edit.textEdit.getText().toString(), edit.verseId)) {
                edit.finish();
            }
        } else {
            if (edit.updateNote(edit.titleEdit.getText().toString(), edit.textEdit.getText().toString(), edit.noteId)) {
                edit.finish();
            }
        }
    }
}
