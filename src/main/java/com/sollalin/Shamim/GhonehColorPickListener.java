/*
 * On click, writes index 2 into the static ColorPickerDialog.colorIndex, seeds the shared picker
 * with the current ghoneh colour and shows the picker.
 */
package com.sollalin.Shamim;

import android.view.View;

class GhonehColorPickListener implements View.OnClickListener {

    final MultiRes multiRes;

    GhonehColorPickListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 2;
        this.multiRes.colorPicker.initialColor = this.multiRes.ghonehColor;
        this.multiRes.colorPicker.show();
    }
}
