/*
 * Dismiss listener that keeps a reference to the form and does nothing when the dialog closes.
 */
package com.sollalin.Shamim;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final MainForm form;

    DismissListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
