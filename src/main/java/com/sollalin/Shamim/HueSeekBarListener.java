/*
 * Gives a live preview for the hue seek bar: each progress change records the value as the
 * selected hue, clears the invert choice and redraws the preview image from the original bitmap
 * through a hue rotation filter. Nothing is applied to MultiRes until HueApplyListener runs.
 */
package com.sollalin.Shamim;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.SeekBar;

class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MultiRes multiRes;
    private final ImageView filterImage;
    private final Bitmap originalBitmap;

    HueSeekBarListener(MultiRes multiRes, ImageView filterImage, Bitmap originalBitmap) {
        this.multiRes = multiRes;
        this.filterImage = filterImage;
        this.originalBitmap = originalBitmap;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moving the bar cancels a pending invert choice, so a later apply takes the hue branch
        // instead.
        this.multiRes.invertSelected = false;
        this.multiRes.selectedHue = progress;
        // Setting the original bitmap back first replaces any inverted image that
        // InvertFilterListener put into the preview.
        this.filterImage.setImageBitmap(this.originalBitmap);
        HueRotationFilter hueFilter = new HueRotationFilter();
        this.filterImage.setColorFilter(hueFilter.createHueFilter(this.multiRes.selectedHue));
    }
}
