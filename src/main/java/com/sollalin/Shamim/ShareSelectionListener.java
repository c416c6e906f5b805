package com.sollalin.Shamim;

import android.view.View;

class ShareSelectionListener implements View.OnClickListener
{
	final ScrollTextView view;
	ShareSelectionListener(ScrollTextView _view)
	{
		super();
		view = _view;
	}

    @Override
    public void onClick(View v) 
    {           
    	// Dismisses the view's action dialog after sharing the selected text through a chooser.
    	view.shareSelectedText();
    	view.actionDialog.dismiss();
    }	
}
