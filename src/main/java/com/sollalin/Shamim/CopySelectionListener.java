/*
 * Copies the view's selected text to the clipboard on tap, then dismisses the view's action
 * dialog.
 */
package com.sollalin.Shamim;

import android.view.View;

class CopySelectionListener implements View.OnClickListener
{
	final ScrollTextView view;
	CopySelectionListener(ScrollTextView _view)
	{
		super();
		view = _view;
	}

    @Override
    public void onClick(View v) 
    {           
    	view.copyToClipboard(view.getSelectedText());
    	view.actionDialog.dismiss();
    }	
}
