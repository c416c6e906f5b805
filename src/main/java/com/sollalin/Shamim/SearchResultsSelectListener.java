/*
 * Opens the clicked result, with index addressing the parallel resultSurahs and resultAyahs lists,
 * whose one-based ayah is passed minus one. Tafsir mode instead opens tafsirIds[index] with
 * tafsirIndex.
 */
package com.sollalin.Shamim;

class SearchResultsSelectListener implements ItemClickListener {
	final SearchResults results;

	SearchResultsSelectListener(SearchResults s) {
		results = s;
	}

	@Override
	public void onItemClick(int index) {
		switch (results.mode) {
		case Quran:
			results.openAyah((Integer) results.resultSurahs.get(index),
					(Integer) results.resultAyahs.get(index) - 1);
			break;
		case Tarjomeh:
			results.openAyah((Integer) results.resultSurahs.get(index),
					(Integer) results.resultAyahs.get(index) - 1);
			break;
		case Tafsir:
			results.openTafsirAyah(results.tafsirIds[index], 1,
					results.tafsirIndex);
			break;
		// None and Farhang open verses the same way as Quran.
		default:
			results.openAyah((Integer) results.resultSurahs.get(index),
					(Integer) results.resultAyahs.get(index) - 1);
			break;
		}
	}

};
