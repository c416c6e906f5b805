/*
 * Runs a search on the box text limited to the clicked view's tag, in mode 2, after storing that
 * tag and the view's text in MainForm.
 */
package com.sollalin.Shamim;

import android.view.View;

class SearchResultClickListener implements View.OnClickListener {
	final Search search;
	
	SearchResultClickListener(Search search) {
		this.search = search;
	}
	
	public void onClick(View v)
	{
		// Does nothing while the search box is blank or holds only whitespace.
		if ((search.searchBox.getText().toString().trim().equals("")) == false)
		{
			String tag = v.getTag().toString();
			if ((tag != null) && (tag != ""))
			{
				MainForm.searchTag = tag;
				// v must be a HintView.
				MainForm.searchTagTitle = ( (HintView)v).getText();
				
				search.openSearchResults(search.normalizeQuery(search.searchBox.getText().toString()), 
						 tag, 
						 2);
			}
		}
	}
}
