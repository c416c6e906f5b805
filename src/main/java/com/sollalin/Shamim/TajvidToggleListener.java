/*
 * Flips tajvidEnabled on click, sets the label text for the new state, redraws the Quran view and
 * saves the flag under enable_tajvid.
 */
package com.sollalin.Shamim;

import android.view.View;

class TajvidToggleListener implements View.OnClickListener {

    final MultiRes multiRes;
    private final HintView tajvidLabel;

    TajvidToggleListener(MultiRes multiRes, HintView tajvidLabel) {
        this.multiRes = multiRes;
        this.tajvidLabel = tajvidLabel;
    }

    @Override
    public void onClick(View view) {
        this.multiRes.tajvidEnabled = !this.multiRes.tajvidEnabled;
        if (this.multiRes.tajvidEnabled) {
            this.tajvidLabel.setText("\u00cfI\u00f7\u00ce :k\u00c4\u00bc\\U \u00c1I\u00c0 \u00aa\u00ban");
        } else {
            this.tajvidLabel.setText("\u00cfI\u00f7\u00ce o\u00c3\u00fc :k\u00c4\u00bc\\U \u00c1I\u00c0 \u00aa\u00ban");
        }

        // The redraw runs before saving, so the display follows the flag in memory whether or not
        // the save succeeds.
        this.multiRes.quranView.invalidate();
        MainForm.saveBoolean("enable_tajvid", this.multiRes.tajvidEnabled);
    }
}
