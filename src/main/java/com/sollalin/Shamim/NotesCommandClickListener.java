/*
 * Starts a new note whenever the view it listens to is clicked.
 */
package com.sollalin.Shamim;

import android.view.View;

class NotesCommandClickListener implements View.OnClickListener
{
	final Notes notes;
    
    NotesCommandClickListener(Notes notes) {
        this.notes = notes;
    }
    
	public void onClick(View v)
	{
		notes.openNewNote();
	}
}
