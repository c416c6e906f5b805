/*
 * Re-renders the given page index into the image view on every progress change and stores the
 * progress as the shared static zoom level.
 */
package com.sollalin.Shamim;

import android.widget.ImageView;
import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final ImageView imageView;
    private final int index;
    final MainForm form;

    ZoomSeekBarListener(MainForm form, ImageView imageView, int index) {
        this.form = form;
        this.imageView = imageView;
        this.index = index;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MainForm.zoomLevel = progress;
        // progress 5 maps to the base zoom
        float zoom = (MainForm.zoomLevel - 5) * form.zoomStep + MainForm.baseZoom;
        imageView.setImageBitmap(form.renderPage(zoom, index));
    }
}
