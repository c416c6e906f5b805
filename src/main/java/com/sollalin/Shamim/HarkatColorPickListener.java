/*
 * Opens the shared picker on harkatColor with index 1; TarjHarkatColorCallback maps index 1 to
 * harkat, while SixColorPickerCallback maps it to edgham.
 */
package com.sollalin.Shamim;

import android.view.View;

class HarkatColorPickListener implements View.OnClickListener {

    final MultiRes multiRes;

    HarkatColorPickListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 1;
        this.multiRes.colorPicker.initialColor = this.multiRes.harkatColor;
        this.multiRes.colorPicker.show();
    }
}
