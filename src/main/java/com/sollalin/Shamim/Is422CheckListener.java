/*
 * Copies a checkbox state into form.is422; nothing is saved until SaveSettingsListener persists
 * it.
 */
package com.sollalin.Shamim;

import android.widget.CompoundButton;

class Is422CheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainForm form;

    Is422CheckListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        form.is422 = isChecked;
    }
}
