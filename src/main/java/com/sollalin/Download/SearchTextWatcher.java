/*
 * Filters the current parent's articles by the trimmed search text on every change, then rebuilds
 * the adapter and re-marks rows already in selectedItems.
 */
package com.sollalin.Download;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
	final ListViewActivity activity;
	SearchTextWatcher(ListViewActivity lva) {
		activity = lva;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Skipped while code clears the box itself, as during navigation, which avoids a second
		// reload.
		if(!activity.ignoreTextChange) {
			activity.loadArticles(activity.parentId, s.toString().trim());
			activity.setListAdapter(new ListViewAdapter(activity, activity.context, activity.titles));
			for(int i = 0; i < activity.articleIds.length; i++) {
				if(activity.selectedItems.get(activity.articleIds[i]) != null) {
					activity.toggleSelection(i);
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
}
