/*
 * Each click swaps the form's text file name between t2.shm and t2n.shm and sets the label to a
 * fixed string for the new choice.
 */
package com.sollalin.Shamim;

import android.view.View;

class ToggleTextListener implements View.OnClickListener {
    private final HintView label;
    final MainForm form;

    ToggleTextListener(MainForm form, HintView label) {
        this.form = form;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // textFileName must be non-null, because equals is called on it. Any value other than
        // t2.shm leads to t2.shm.
        if (form.textFileName.equals("t2.shm")) {
            label.setText("\u00c1q\u00c4o\u00c3\u00ba :\u00b7Ao\u00a4 \u00f4i");
            form.textFileName = "t2n.shm";
        } else {
            label.setText("\u00be\u00f6 \u00b7I\u00b5X\u00f8 :\u00b7Ao\u00a4 \u00f4i");
            form.textFileName = "t2.shm";
        }
    }
}
