/*
 * On click, saves settings and then kills the app's own process. If either step throws, the exit
 * dialog is dismissed and the activity finished instead.
 */
package com.sollalin.Shamim;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final MainForm form;

    ExitClickListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        try {
            form.saveSettings();
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            form.exitDialog.dismiss();
            form.finish();
        }
        form.exitDialog.dismiss();
    }
}
