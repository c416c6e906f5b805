/*
 * Takes a colour chosen in the shared picker and, by index, stores it in one of six MultiRes
 * colour fields. It then repaints that category's swatch, redraws the Quran view, saves the colour
 * under its own key and closes the picker. The Edgham, Ghoneh, Laz, Mon, Mot and Qelqele listeners
 * set the index and open the picker that calls back here.
 */
package com.sollalin.Shamim;

import android.widget.TextView;

/**
 * Receives a colour from the shared picker. colorIndex is the index the click listeners store in
 * ColorPickerDialog.colorIndex: 0 qelqele, 1 edgham, 2 ghoneh, 3 laz, 4 mot, 5 mon.
 */
class SixColorPickerCallback implements ColorSelectionListener {

    final MultiRes multiRes;
    /**
     * One swatch per category shows its current colour; only the swatch matching the index is
     * repainted.
     */
    private final TextView qelqeleSwatch;
    private final TextView edghamSwatch;
    private final TextView ghonehSwatch;
    private final TextView lazSwatch;
    private final TextView motSwatch;
    private final TextView monSwatch;

    SixColorPickerCallback(MultiRes multiRes, TextView qelqeleSwatch, TextView edghamSwatch,
                           TextView ghonehSwatch, TextView lazSwatch, TextView motSwatch,
                           TextView monSwatch) {
        this.multiRes = multiRes;
        this.qelqeleSwatch = qelqeleSwatch;
        this.edghamSwatch = edghamSwatch;
        this.ghonehSwatch = ghonehSwatch;
        this.lazSwatch = lazSwatch;
        this.motSwatch = motSwatch;
        this.monSwatch = monSwatch;
    }

    /**
     * mColor is an Android colour int, used as given for both the field and the swatch background.
     */
    @Override
    public void onColorSelected(int mColor, int colorIndex) {
        // Unlike TarjHarkatColorCallback, no Paint is updated, so these colours reach the drawing
        // only through the MultiRes fields.
        switch (colorIndex) {
            case 0:
                this.multiRes.qelqeleColor = mColor;
                this.qelqeleSwatch.setBackgroundColor(mColor);
                this.multiRes.quranView.invalidate();
                // Each colour has its own key, qelqele_color through mon_color; code that loads
                // the colours must use the same names.
                MainForm.saveInt("qelqele_color", this.multiRes.qelqeleColor);
                break;
            case 1:
                this.multiRes.edghamColor = mColor;
                this.edghamSwatch.setBackgroundColor(mColor);
                this.multiRes.quranView.invalidate();
                MainForm.saveInt("edgham_color", this.multiRes.edghamColor);
                break;
            case 2:
                this.multiRes.ghonehColor = mColor;
                this.ghonehSwatch.setBackgroundColor(mColor);
                this.multiRes.quranView.invalidate();
                MainForm.saveInt("ghoneh_color", this.multiRes.ghonehColor);
                break;
            case 3:
                this.multiRes.lazColor = mColor;
                this.lazSwatch.setBackgroundColor(mColor);
                this.multiRes.quranView.invalidate();
                MainForm.saveInt("laz_color", this.multiRes.lazColor);
                break;
            case 4:
                this.multiRes.motColor = mColor;
                this.motSwatch.setBackgroundColor(mColor);
                this.multiRes.quranView.invalidate();
                MainForm.saveInt("mot_color", this.multiRes.motColor);
                break;
            // An index outside 0 to 5 changes no colour but still reaches the dismiss below.
            case 5:
                this.multiRes.monColor = mColor;
                this.monSwatch.setBackgroundColor(mColor);
                this.multiRes.quranView.invalidate();
                MainForm.saveInt("mon_color", this.multiRes.monColor);
        }

        // The picker is closed after every selection, with a null check first.
        if (this.multiRes.colorPicker != null) {
            this.multiRes.colorPicker.dismiss();
        }
    }
}
