/*
 * Closes the notes dialog when the view it listens to is clicked.
 */
package com.sollalin.Shamim;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final Notes notes;
	
	DismissDialogClickListener(Notes notes) {
		this.notes = notes;
	}
	
	public void onClick(View v) {
		notes.dialog.dismiss();
	}
}
