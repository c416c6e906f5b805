/*
 * Dispatches clicks by the view's integer tag: 0 searches the box text, 1 and 2 load the
 * translation or tafsir list and switch mode, and 3 shows other options.
 */
package com.sollalin.Shamim;

import android.view.View;

class SearchModeClickListener implements View.OnClickListener
{
		final Search search;
	
		SearchModeClickListener(Search search)
		{
			this.search = search;
		}
	
			public void onClick (View v)
			{
				String tag = v.getTag().toString();
				// A tag that is not an integer makes Integer.valueOf throw NumberFormatException;
				// numbers outside 0 to 3 do nothing.
				switch (Integer.valueOf(tag))
				{
				case 0:
					// Skips blank or whitespace-only queries.
					if (!search.searchBox.getText().toString().trim().equals(""))
					{
						search.openSearchResults(search.normalizeQuery(search.searchBox.getText().toString()), 
								 "", 
								 1);
					}
					break;
				case 1: //Translate
					search.loadTranslationList();
					// Sets the mode after the list loads, and refreshes the buttons last so they
					// reflect the new mode.
					search.mode = SearchMode.Tarjomeh;
					search.refreshModeButtons();
					break;
				case 2: //Tafsir
					search.loadTafsirList();
					search.mode = SearchMode.Tafsir;
					search.refreshModeButtons();
					break;
				case 3:
					search.showOtherOptions();
					break;
				}
			}
		}
