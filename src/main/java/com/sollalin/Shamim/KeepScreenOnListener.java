/*
 * Copies the checkbox into the static keepScreenOn flag and adds or clears the window's
 * keep-screen-on flag to match. The choice is saved under shamim_keepScreenOn.
 */
package com.sollalin.Shamim;

import android.view.WindowManager;
import android.widget.CompoundButton;

class KeepScreenOnListener implements CompoundButton.OnCheckedChangeListener {
    final MainForm form;

    KeepScreenOnListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MainForm.keepScreenOn = isChecked;
        if(MainForm.keepScreenOn)
            form.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            form.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MainForm.saveBoolean("shamim_keepScreenOn", MainForm.keepScreenOn);
    }
}
