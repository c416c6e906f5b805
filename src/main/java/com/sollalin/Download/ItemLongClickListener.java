/*
 * A long press does the same selection toggle as a tap on downloadable rows and skips files that
 * are already downloaded.
 */
package com.sollalin.Download;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ListViewActivity activity;
	ItemLongClickListener(ListViewActivity lva) {
		activity = lva;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(activity.hasDownloadable) {
			if(!activity.downloaded[position]) {
				activity.toggleSelection(position);
			}
		}
		// Returning true consumes the press, so no click follows it.
		return true;
	}
}
