/*
 * Previews the invert option in the hue dialog. When the view is not already inverted, it marks
 * invert as selected, passes both bitmaps to invertBitmap and shows the second bitmap with no hue
 * rotation.
 */
package com.sollalin.Shamim;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class InvertFilterListener implements View.OnClickListener {

    final MultiRes multiRes;
    private final Bitmap normalBitmap;
    private final Bitmap invertedBitmap;
    private final ImageView imageView;

    InvertFilterListener(MultiRes multiRes, Bitmap normalBitmap, Bitmap invertedBitmap,
                         ImageView imageView) {
        this.multiRes = multiRes;
        this.normalBitmap = normalBitmap;
        this.invertedBitmap = invertedBitmap;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // When inverted is already true, nothing happens; HueApplyListener likewise skips
        // applyInvert in that state.
        if (!this.multiRes.inverted) {
            this.multiRes.invertSelected = true;
            this.multiRes.invertBitmap(this.normalBitmap, this.invertedBitmap);
            HueRotationFilter hueFilter = new HueRotationFilter();
            // A hue filter of 0 replaces any rotation that the seek bar left on the image.
            this.imageView.setColorFilter(hueFilter.createHueFilter(0.0F));
            this.imageView.setImageBitmap(this.invertedBitmap);
        }
    }
}
