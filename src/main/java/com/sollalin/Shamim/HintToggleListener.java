/*
 * Each click moves the two hint flags on MultiRes to the next of three states, then sets the label
 * text for that state and saves both flags.
 */
package com.sollalin.Shamim;

import android.view.View;

class HintToggleListener implements View.OnClickListener {

    final MultiRes multiRes;
    private final HintView hintView;

    HintToggleListener(MultiRes multiRes, HintView hintView) {
        this.multiRes = multiRes;
        this.hintView = hintView;
    }

    @Override
    public void onClick(View view) {
        // The cycle runs from both on, to Farsi only, to English only, and back to both on; if
        // both flags start off, the else branch turns both on.
        if (this.multiRes.englishHint && this.multiRes.farsiHint) {
            this.multiRes.englishHint = false;
        } else if (this.multiRes.farsiHint) {
            this.multiRes.englishHint = true;
            this.multiRes.farsiHint = false;
        } else {
            this.multiRes.farsiHint = true;
            this.multiRes.englishHint = true;
        }

        if (this.multiRes.englishHint && this.multiRes.farsiHint) {
            this.hintView.setText("\u00bbj o\u00c0 :RHnIL\u00f8 \u00c1\u00bbn \u00be\u00b5]oU");
        } else if (this.multiRes.englishHint) {
            this.hintView.setText("\u00c2v\u00c3\u00b1\u00ab\u00baH :RHnIL\u00f8 \u00c1\u00bbn \u00be\u00b5]oU");
        } else {
            this.hintView.setText("\u00c2wnI\u00ce :RHnIL\u00f8 \u00c1\u00bbn \u00be\u00b5]oU");
        }

        // Both keys are written on every click, so the stored pair always matches the flags in
        // memory, whichever branch ran.
        MainForm.saveBoolean("far_hint", this.multiRes.farsiHint);
        MainForm.saveBoolean("eng_hint", this.multiRes.englishHint);
    }
}
