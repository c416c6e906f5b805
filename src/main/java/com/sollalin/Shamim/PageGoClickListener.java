/*
 * Reads the page box as an integer. For values 1 to 604 it opens that page through resultList as a
 * zero-based index and closes the search dialog; any other number leaves the dialog open.
 */
package com.sollalin.Shamim;

import android.view.View;
import android.widget.EditText;

/*
 * Go Button listener, redirects to the page number specified in "pageInput" (triggered on button click)
 */
class PageGoClickListener implements View.OnClickListener {

    final SourehSelect activity;
    private final EditText pageInput;

    PageGoClickListener(SourehSelect sourehActivity, EditText editText) {
        activity = sourehActivity;
        pageInput = editText;
    }

    public void onClick(View v) {

        // Integer.parseInt throws on text that is empty, not a number, or beyond int range.
        int pageNumber = Integer.parseInt(pageInput.getText().toString());
        if (pageNumber >= 1 && pageNumber <= 604) {
            activity.resultList.openOsmanPage(pageNumber - 1);
            activity.searchDialog.dismiss();
        }
    }
}
