/*
 * On a page change, reruns the current mode's search with the stored keyword and category, or
 * reshows the Farhang verses. Mode None closes the results screen.
 */
package com.sollalin.Shamim;

class SearchResultsActionListener implements OnPageChangedListener {
	final SearchResults results;

	SearchResultsActionListener(SearchResults s) {
		results = s;
	}

	@Override
	public void onPageChanged(int page) {
		switch (results.mode) {
		case None:
			results.finish();
			break;
		case Quran:
			results.showQuranSearch(results.keyword);
			break;
		case Tarjomeh:
			results.searchTranslation(results.keyword, results.categoryName);
			break;
		case Tafsir:
			results.searchTafsir(results.keyword, results.categoryName);
			break;
		case Farhang:
			results.showFarhangAyat(results.farhangAyat);
			break;

		}
	}
};
