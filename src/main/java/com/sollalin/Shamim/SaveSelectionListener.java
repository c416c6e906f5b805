/*
 * On tap, converts the selected text with TextFormatter and passes it, with the view's context, to
 * Notes.appendTempNote, then dismisses the action dialog.
 */
package com.sollalin.Shamim;

import android.view.View;

class SaveSelectionListener implements View.OnClickListener
{
	final ScrollTextView view;
	SaveSelectionListener(ScrollTextView _view)
	{
		super();
		view = _view;
	}

    @Override
    public void onClick(View view) 
    {           
    	TextFormatter tf = new TextFormatter(); 
    	Notes.appendTempNote(tf.convert(this.view.getSelectedText(),false), this.view.c);
    	this.view.actionDialog.dismiss();
    }	
}
