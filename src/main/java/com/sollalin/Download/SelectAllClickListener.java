package com.sollalin.Download;

import android.view.View;

/**
 * Toggles selection across the visible list, skipping downloaded rows. With allSelected set it
 * unchecks the chosen rows and resets the button label; otherwise it checks every unchosen row.
 */
class SelectAllClickListener implements View.OnClickListener {
	final ListViewActivity activity;
	SelectAllClickListener(ListViewActivity lva) {
		activity = lva;
	}
	@Override
	public void onClick(View v) {
		if(activity.allSelected) {
			for(int i = 0; i < activity.articleIds.length; i++) {
				if(!activity.downloaded[i]) {
					// Checking membership first keeps toggleSelection from flipping a row the
					// wrong way.
					if(activity.selectedItems.get(activity.articleIds[i]) != null) 
						activity.toggleSelection(i);
				}
			}
			activity.allSelected = false;
			activity.allButton.setText("انتخاب همه");
		} else {
			for(int i = 0; i < activity.articleIds.length; i++) {
				if(!activity.downloaded[i]) {
					if(activity.selectedItems.get(activity.articleIds[i]) == null) {
						activity.toggleSelection(i);
					}
				}
			}
		}
	}
}
