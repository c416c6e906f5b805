/*
 * Closes the form's exit dialog and drops the form's reference to it. The dialog must be set when
 * clicked.
 */
package com.sollalin.Shamim;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MainForm form;

    DismissClickListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        form.exitDialog.dismiss();
        form.exitDialog = null;
    }
}
