/*
 * Handles editor actions on the page number field. For any action with non-empty text it parses
 * the number, opens pages 1 to 604 as zero-based indexes, and dismisses the search dialog.
 */
package com.sollalin.Shamim;

import android.view.KeyEvent;
import android.widget.TextView;

/*
 * Open the selected page (by page number)
 */
class PageNumberEditorListener implements TextView.OnEditorActionListener {

    final SourehSelect activity;

    PageNumberEditorListener(SourehSelect sourehActivity) {
        activity = sourehActivity;
    }

    @Override
    public boolean onEditorAction(TextView page, int actionId, KeyEvent event) {

        if (page.length() == 0)
            return false;
        int pageNumber = Integer.parseInt(page.getText().toString());
        if (pageNumber >= 1 && pageNumber <= 604) {
            activity.resultList.openOsmanPage(pageNumber - 1);
            activity.searchDialog.dismiss();
        }
        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }
}
