/*
 * Does the same as HarkatColorPickListener: sets picker index 1, seeds the shared picker with
 * harkatColor and shows the picker.
 */
package com.sollalin.Shamim;

import android.view.View;

class HarkatColorPreviewListener implements View.OnClickListener {

    final MultiRes multiRes;

    HarkatColorPreviewListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 1;
        this.multiRes.colorPicker.initialColor = this.multiRes.harkatColor;
        this.multiRes.colorPicker.show();
    }
}
