/*
 * Re-filters the Farhang word list after every edit and scrolls it back to the first item. Blank
 * or whitespace-only input resets the search when no category is selected (categoryId -1), and
 * otherwise lists the whole current category with an empty filter.
 */
package com.sollalin.Shamim;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final Farhang dictionary;
    
    SearchTextWatcher (Farhang dictionary) {
    	this.dictionary = dictionary;
    }
    
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().equals("")) { 
			if (this.dictionary.categoryId == -1)
				this.dictionary.resetSearch();
			else {
				this.dictionary.searchByCategory(this.dictionary.categoryId, this.dictionary.tableName,"");
			}
			this.dictionary.searchListView.scrollToItem(0);
		} else {
			// The input is trimmed, passed through textPaint.shapeText, then trimmed again before
			// it is used as the filter.
			this.dictionary.searchByCategory(this.dictionary.categoryId, this.dictionary.tableName,
					this.dictionary.textPaint.shapeText(s.toString().trim()).trim());
			this.dictionary.searchListView.scrollToItem(0);
		}
	}
}
