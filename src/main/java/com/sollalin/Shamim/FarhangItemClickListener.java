/*
 * Routes a tap on a Farhang list row. With no searchResults, row index + 1 is searched as a
 * category (row 0 → category 1), the list scrolls to the top and the row is kept in backIndex;
 * otherwise searchResults[index] is opened.
 */
package com.sollalin.Shamim;

class FarhangItemClickListener implements OnItemTapListener {
    final Farhang dictionary;

    FarhangItemClickListener (Farhang dictionary) {
      this.dictionary = dictionary;
    }

    public void onItemTap(int index) {
		if (this.dictionary.searchResults == null) {
    		  this.dictionary.searchByCategory(index + 1, this.dictionary.tableName,
                      "");
              this.dictionary.searchListView.scrollToItem(0);
              this.dictionary.backIndex = index;
		} else {
    		this.dictionary.openSearchResults("",this.dictionary.searchResults[index],4);
    	}
    }
}
