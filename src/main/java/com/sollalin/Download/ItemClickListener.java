/*
 * A row tap either toggles a file's selection, when the list holds downloadable files, or descends
 * into the tapped entry and reloads the list.
 */
package com.sollalin.Download;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ListViewActivity activity;
	ItemClickListener(ListViewActivity lva){
		activity = lva;
	}
	@Override
	@SuppressWarnings("deprecation")
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(activity.hasDownloadable) {
			if(!activity.downloaded[position]) {
				activity.toggleSelection(position);
			}
		} else {
			// The flag keeps SearchTextWatcher from reloading the list when the box is cleared.
			activity.ignoreTextChange = true;
			activity.searchBox.setText("");
			activity.ignoreTextChange = false;
			activity.parentTitle = activity.titles[position];
			activity.loadArticles(activity.articleIds[position], "");
			activity.setListAdapter(new ListViewAdapter(activity, activity.context, activity.titles));
			// Once the adapter is replaced, rows whose article id is already in selectedItems are
			// toggled to show them as chosen.
			for(int i = 0; i < activity.articleIds.length; i++) {
				if(activity.selectedItems.get(activity.articleIds[i]) != null) {
					activity.toggleSelection(i);
				}
			}
		}
		
	}
}
