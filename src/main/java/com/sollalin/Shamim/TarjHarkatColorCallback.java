/*
 * Takes colours from the shared picker for tarj at index 0 and harkat at index 1. For each, it
 * stores the colour, updates the matching Paint and swatch, redraws the Quran view and saves the
 * colour.
 */
package com.sollalin.Shamim;

import android.widget.TextView;

class TarjHarkatColorCallback implements ColorSelectionListener {

    final MultiRes multiRes;
    private final TextView tarjSwatch;
    private final TextView harkatSwatch;

    TarjHarkatColorCallback(MultiRes multiRes, TextView tarjSwatch, TextView harkatSwatch) {
        this.multiRes = multiRes;
        this.tarjSwatch = tarjSwatch;
        this.harkatSwatch = harkatSwatch;
    }

    @Override
    public void onColorSelected(int mColor, int colorIndex) {
        // Any other index is ignored; unlike SixColorPickerCallback, this callback never dismisses
        // the picker.
        switch (colorIndex) {
            case 0:
                this.multiRes.tarjColor = mColor;
                // The Paint is updated along with the field so the next draw uses the new colour.
                this.multiRes.tarjPaint.setColor(this.multiRes.tarjColor);
                this.tarjSwatch.setBackgroundColor(mColor);
                this.multiRes.quranView.invalidate();
                // Saved under tarjColor and harkatColor, the same keys ResetColorsListener writes.
                MainForm.saveInt("tarjColor", this.multiRes.tarjColor);
                break;
            case 1:
                this.multiRes.harkatColor = mColor;
                this.multiRes.harkatPaint.setColor(this.multiRes.harkatColor);
                this.harkatSwatch.setBackgroundColor(mColor);
                this.multiRes.quranView.invalidate();
                MainForm.saveInt("harkatColor", this.multiRes.harkatColor);
        }
    }
}
