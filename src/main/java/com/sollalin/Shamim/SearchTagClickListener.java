package com.sollalin.Shamim;

import android.view.View;

// Listen for click on each tag sign at Search screen
class SearchTagClickListener implements View.OnClickListener {
	final Search search;

	SearchTagClickListener(Search s) {
		search = s;
	}

	@Override
	public void onClick(View button) {

		// Clicks are ignored until the search box holds non-blank text; the tag and its label are
		// stored in MainForm before results open.
		String phrase = search.searchBox.getText().toString();
		if (phrase.trim().equals(""))
			return;
		// Read label (tag)
		String tag = button.getTag().toString();
		if (tag == null || tag == "")
			return;
		// Assign Global variables
		MainForm.selectedTag = tag;
		// The cast assumes every view using this listener is a HintView.
		MainForm.selectedTagText = ((HintView) button).getText();

		// Open the search results for the selected tag
		search.openSearchResults(
				search.normalizeQuery(search.searchBox.getText().toString()),
				tag, 3);
	}
};
