/*
 * Saves settings. It copies the pending is422 value into the static field and persists it under
 * "shamim_is422", then copies is422Pending into is422Saved. It then applies settings, restarts the
 * UI, refreshes views and closes the settings dialog.
 */
package com.sollalin.Shamim;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class SaveSettingsListener implements View.OnClickListener {
    final MainForm form;

    SaveSettingsListener(MainForm form) {
        this.form = form;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onClick(View v) {
        MainForm.is422Value = form.is422;
        MainForm.saveBoolean("shamim_is422", MainForm.is422Value);
        MainForm.is422Saved = form.is422Pending;

        form.applySettings();
        form.restartUi();
        form.refreshViews();
        form.settingsDialog.dismiss();
    }
}
