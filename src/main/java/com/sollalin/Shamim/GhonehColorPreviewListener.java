/*
 * Does the same as GhonehColorPickListener: sets picker index 2, seeds the shared picker with
 * ghonehColor and shows it.
 */
package com.sollalin.Shamim;

import android.view.View;

class GhonehColorPreviewListener implements View.OnClickListener {

    final MultiRes multiRes;

    GhonehColorPreviewListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 2;
        this.multiRes.colorPicker.initialColor = this.multiRes.ghonehColor;
        this.multiRes.colorPicker.show();
    }
}
