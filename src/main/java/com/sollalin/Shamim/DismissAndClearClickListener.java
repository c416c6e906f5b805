package com.sollalin.Shamim;

import android.view.View;

class DismissAndClearClickListener implements View.OnClickListener {
	final Notes notes;
	
	DismissAndClearClickListener(Notes notes) {
		this.notes = notes;
	}
	
	public void onClick(View v)
	{
		// The context dialog is closed before the options dialog is shown.
		notes.dialog.dismiss();
		notes.showOptionsDialog();
	}
}
