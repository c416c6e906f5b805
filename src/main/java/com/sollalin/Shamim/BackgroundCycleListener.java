/*
 * Each click moves the menu view to the next of five background colours, redraws it and saves the
 * new index.
 */
package com.sollalin.Shamim;

import android.graphics.Color;
import android.view.View;

class BackgroundCycleListener implements View.OnClickListener {
    final MainForm form;

    BackgroundCycleListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // The index wraps at 5, so from 4 a click gives 5, which is reset to 0, and the cycle runs
        // 0 to 4 again.
        form.menuView.backgroundIndex++;
        if (form.menuView.backgroundIndex == 5)
            form.menuView.backgroundIndex = 0;
        // Clears any background object, so only the colour chosen below is set here.
        form.menuView.background = null;
        switch (form.menuView.backgroundIndex) {
            case 0:
                form.menuView.backgroundColor = Color.rgb(25, 0, 42);
                break;
            case 1:
                form.menuView.backgroundColor = Color.rgb(0, 0, 0);
                break;
            case 2:
                form.menuView.backgroundColor = Color.rgb(0, 1, 65);
                break;
            case 3:
                form.menuView.backgroundColor = Color.rgb(66, 0, 1);
                break;
            case 4:
                form.menuView.backgroundColor = Color.rgb(12, 31, 1);
                break;
            // Reached only when the index was outside 0 to 4 before the click. For example, 7
            // becomes 8, skips the reset and lands here.
            default:
                form.menuView.backgroundColor = Color.BLACK;
        }
        form.menuView.invalidate();
        // Stored under the key shamim_backNum after the view is invalidated.
        MainForm.saveInt("shamim_backNum", form.menuView.backgroundIndex);
    }
}
