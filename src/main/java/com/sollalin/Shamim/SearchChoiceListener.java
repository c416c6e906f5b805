/*
 * Handles a search prompt: the positive button starts a new SearchTask, the negative button calls
 * finishSearch(false), and any other button is ignored.
 */
package com.sollalin.Shamim;

import android.content.DialogInterface;

class SearchChoiceListener implements DialogInterface.OnClickListener {
    final MainForm form;

    SearchChoiceListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                new SearchTask(form).execute();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                form.finishSearch(false);
                break;
        }
    }
}
