package com.sollalin.Shamim;

import android.view.View;
import android.widget.AdapterView;

/*
 * Listener set to the search result layout, opens the selected entry.
 */
class PageItemClickListener implements AdapterView.OnItemClickListener {

    final SourehSelect activity;
    private final FilterableListAdapter adapter;

    PageItemClickListener(SourehSelect sourehActivity, FilterableListAdapter adapter) {
        activity = sourehActivity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int index, long arg) {

        int pageIndex = this.adapter.getOriginalPosition(index);

        if (pageIndex >= 0 && pageIndex <= 113) {
            activity.resultList.openPage(pageIndex + 1);
            activity.searchDialog.dismiss();
        }
    }
}
