/*
 * Drives a two-step search list from its current SearchMode. With mode None, a click picks Quran,
 * translation or tafsir search and sets the mode. Later clicks in that mode either pick a
 * translation or tafsir source and run the search, or open a result. Quran and translation results
 * open through the parallel surahIndexes and ayahIndexes vectors. Tafsir results load into
 * tafsirView, which replaces mainView in the container.
 */
package com.sollalin.Shamim;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final Search search;

	SearchItemClickListener(Search s) {
		search = s;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Runs before the position check, so even a click at -1 clears the list.
		search.clearResults();
		
		if(position==-1)
			return;

		// First page (Find by Quran, Tarjomeh, Tafsir)
		if (search.mode == SearchMode.None) {
			switch (position) {
			case 0:
				// With an empty box the Quran choice does nothing and the mode stays None.
				if (!search.searchBox.getText().toString().trim().equals("")) {
					search.mode = SearchMode.Quran;
					Log.d("Text", "s"+search.searchBox.getText().toString().trim() + "s");

					// Persian kaf and yeh are swapped for their Arabic forms before the Quran
					// search.
					search.showQuranSearch(search.searchBox.getText()
							.toString().trim().replace('ک', 'ك').replace('ی', 'ي'));

					search.container.removeView(search.mainView);
					search.container.addView(search.quranView);

				}
				break;
			case 1:
				search.mode = SearchMode.Tarjomeh;
				search.showTranslation();
				break;
			default:
				search.mode = SearchMode.Tafsir;
				search.showTafsirSearch();
			}
		}

		// Second page (Fetch search result from Quran)
		else if (search.mode == SearchMode.Quran) {
			if (search.surahIndexes != null) {
				// Stored ayah numbers start at one, so openAyah gets one less, e.g. 5 becomes 4.
				search.openAyah((Integer) search.surahIndexes.elementAt(position),
						(Integer) search.ayahIndexes.elementAt(position) - 1);
			}
		}

		// Second page (Fetch search result from Translation)
		else if (search.mode == SearchMode.Tarjomeh) {
			// A null surahIndexes means the list still shows translation names; entry 0 of
			// translationNames is skipped, so row 0 picks entry 1.
			if (search.surahIndexes == null) {
				if (!search.searchBox.getText().toString().trim().equals("")) {
					search.searchTranslation(
							search.helper.shapeText(search.searchBox.getText()
									.toString()).trim(),
							MainForm.translationNames.get(position + 1));
					MainForm.selectedTranslation = MainForm.translationNames
							.get(position + 1);
				}

			} else {
				search.openAyah((Integer) search.surahIndexes.elementAt(position),
						(Integer) search.ayahIndexes.elementAt(position) - 1);

			}
		}

		// Second page (Fetch search result from Tafsir)
		else if (search.mode == SearchMode.Tafsir) {
			if (search.tafsirTexts == null) {
				if (!search.searchBox.getText().toString().trim().equals("")) {
					search.showTafsir(
							search.helper.shapeText(search.searchBox.getText()
									.toString()).trim(),
							MainForm.tafsirNames.get(position));
					search.tafsirName = MainForm.tafsirNames.get(position);
				}

			} else {
				// Once tafsirTexts is filled, a row opens that entry in tafsirView in place of
				// mainView.
				search.tafsirIndex = (Integer) search.ayahIndexes.elementAt(position);
				search.container.removeView(search.mainView);
				search.tafsirView.loadTafsirByIndex(search.tafsirIndex);
				search.container.addView(search.tafsirView);
				search.tafsirShown = true;
			}
		}
	}

}
