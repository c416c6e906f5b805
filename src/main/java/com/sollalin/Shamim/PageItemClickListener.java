/*
 * Maps the clicked row of the filtered list back to its index in the full list. For indexes 0 to
 * 113 it opens the entry through resultList.openPage with a one-based number, then closes the
 * search dialog.
 */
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
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

        int suraIndex = this.adapter.getOriginalPosition(index);

        // The -1 from getOriginalPosition fails this check, so a row with no recorded index does
        // nothing.
        if (suraIndex >= 0 && suraIndex <= 113) {
            activity.resultList.openPage(suraIndex + 1);
            activity.searchDialog.dismiss();
        }
    }
}
