/*
 * Flips the continuous-play flag on the shared MultiRes state each time the view is clicked, sets
 * the label text to match the new value and persists the flag.
 */
package com.sollalin.Shamim;

import android.view.View;

class ContinuousPlayToggleListener implements View.OnClickListener {

    final MultiRes multiRes;
    private final HintView continuousLabel;

    ContinuousPlayToggleListener(MultiRes multiRes, HintView continuousLabel) {
        this.multiRes = multiRes;
        this.continuousLabel = continuousLabel;
    }

    @Override
    public void onClick(View view) {
        this.multiRes.playContinuous = !this.multiRes.playContinuous;
        if (this.multiRes.playContinuous) {
            this.continuousLabel.setText("\u00c2Q nj \u00c2Q :I\u00c0 \u00bdn\u00bcw R\u00bbI\u00b1U");
        } else {
            this.continuousLabel.setText("\u00a6U \u00a6U :I\u00c0 \u00bdn\u00bcw R\u00bbI\u00b1U");
        }

        // Stored under the key "play_continous", spelled this way, so any code that reads the
        // setting back must use the same spelling.
        MainForm.saveBoolean("play_continous", this.multiRes.playContinuous);
    }
}
