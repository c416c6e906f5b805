/*
 * Applies the choice made in the hue dialog, either the invert option or a hue value; it closes
 * the dialog, updates MultiRes and saves currentHue and isInverted.
 */
package com.sollalin.Shamim;

import android.view.View;

class HueApplyListener implements View.OnClickListener {

    final MultiRes multiRes;

    HueApplyListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        // invertSelected is set by InvertFilterListener and cleared by HueSeekBarListener and
        // ResetColorsListener, so it holds whichever option the user touched last.
        if (this.multiRes.invertSelected) {
            this.multiRes.currentHue = 0;
            this.multiRes.hueDialog.dismiss();
            // applyInvert is skipped when inverted is already true, so it runs at most once until
            // a hue is applied again.
            if (!this.multiRes.inverted) {
                this.multiRes.applyInvert();
                MainForm.saveBoolean("isInverted", true);
            }
        } else {
            this.multiRes.currentHue = this.multiRes.selectedHue;
            this.multiRes.hueDialog.dismiss();
            // restoreBitmaps runs before applyHue, so the hue is applied to whatever
            // restoreBitmaps leaves in place.
            this.multiRes.restoreBitmaps();
            this.multiRes.applyHue(this.multiRes.currentHue);
            // Leaving inverted mode puts back the saved text, harkat and tarj colours and pushes
            // them into their paints, so the next draw uses them.
            if (this.multiRes.inverted) {
                this.multiRes.textColor = this.multiRes.savedTextColor;
                this.multiRes.harkatColor = this.multiRes.savedHarkatColor;
                this.multiRes.tarjColor = this.multiRes.savedTarjColor;
                this.multiRes.textPaint.setColor(this.multiRes.textColor);
                this.multiRes.harkatPaint.setColor(this.multiRes.harkatColor);
                this.multiRes.tarjPaint.setColor(this.multiRes.tarjColor);
            }

            this.multiRes.inverted = false;
            this.multiRes.quranView.invalidate();
            MainForm.saveInt("currentHue", this.multiRes.currentHue);
            MainForm.saveBoolean("isInverted", false);
        }
    }
}
