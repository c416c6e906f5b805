/*
 * Resets the hue dialog to its defaults. It moves the hue bar to 0, clears the invert choice, and
 * sets tarj to gray and harkat to red in the fields, paints, swatches and storage, redrawing the
 * view after each change.
 */
package com.sollalin.Shamim;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

class ResetColorsListener implements View.OnClickListener {

    final MultiRes multiRes;
    private final SeekBar hueBar;
    private final ImageView previewImage;
    private final Bitmap plainBitmap;
    private final TextView tarjSwatch;
    private final TextView harkatSwatch;

    ResetColorsListener(MultiRes multiRes, SeekBar hueBar, ImageView previewImage,
                        Bitmap plainBitmap, TextView tarjSwatch, TextView harkatSwatch) {
        this.multiRes = multiRes;
        this.hueBar = hueBar;
        this.previewImage = previewImage;
        this.plainBitmap = plainBitmap;
        this.tarjSwatch = tarjSwatch;
        this.harkatSwatch = harkatSwatch;
    }

    @Override
    public void onClick(View view) {
        // Clearing invertSelected means a later apply takes the hue branch of HueApplyListener.
        this.multiRes.invertSelected = false;
        // The old progress is read before setProgress(0), to tell whether the bar's change
        // listener will run for this reset.
        int progress = this.hueBar.getProgress();
        this.hueBar.setProgress(0);
        // setProgress(0) fires no change callback when already at 0, so refresh the preview here
        if (progress == 0) {
            this.multiRes.selectedHue = 0;
            this.previewImage.setImageBitmap(this.plainBitmap);
            HueRotationFilter hueFilter = new HueRotationFilter();
            this.previewImage.setColorFilter(hueFilter.createHueFilter(this.multiRes.selectedHue));
        }

        // The paint is set too, so the next draw uses it.
        this.multiRes.tarjColor = Color.GRAY;
        this.multiRes.tarjPaint.setColor(this.multiRes.tarjColor);
        this.tarjSwatch.setBackgroundColor(Color.GRAY);
        this.multiRes.quranView.invalidate();
        // Saved under the same keys that TarjHarkatColorCallback uses, so a picker choice and a
        // reset overwrite one stored value.
        MainForm.saveInt("tarjColor", this.multiRes.tarjColor);

        // Harkat goes through the same steps as tarj: field, paint, swatch, redraw and saved key.
        this.multiRes.harkatColor = Color.RED;
        this.multiRes.harkatPaint.setColor(this.multiRes.harkatColor);
        this.harkatSwatch.setBackgroundColor(Color.RED);
        this.multiRes.quranView.invalidate();
        MainForm.saveInt("harkatColor", this.multiRes.harkatColor);
    }
}
