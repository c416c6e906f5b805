/*
 * Applies the checkbox state to the window's full-screen flag and saves it as shamim_hideTimeBar.
 * It also copies the state into the dialog library's static flag, so later dialogs use the same
 * setting.
 */
package com.sollalin.Shamim;

import android.view.WindowManager;
import android.widget.CompoundButton;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class FullScreenToggleListener implements CompoundButton.OnCheckedChangeListener {
    final MainForm form;

    FullScreenToggleListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box means the bar is shown, so fullScreen is its inverse.
        MainForm.fullScreen = !isChecked;
        // Passing FLAG_FULLSCREEN as both value and mask turns only that flag on and leaves the
        // other window flags alone.
        if (MainForm.fullScreen) {
            form.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            form.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        MainForm.saveBoolean("shamim_hideTimeBar", MainForm.fullScreen);
        SweetAlertDialog.isFullScreen = MainForm.fullScreen;
    }
}
