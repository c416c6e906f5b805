/*
 * Opens the note whose id sits at the tapped index in notes.noteIds.
 */
package com.sollalin.Shamim;

class NoteSelectionListener implements OnItemTapListener
{
	final Notes notes;
    
    NoteSelectionListener(Notes notes) {
        this.notes = notes;
    }
    
	@Override
	public void onItemTap(int index)
	{
		notes.openNote(notes.noteIds[index]);
	}
}
