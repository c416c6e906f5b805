/*
 * On click, writes index 1 into the static ColorPickerDialog.colorIndex, seeds the shared picker
 * with the current edgham colour and shows the picker.
 */
package com.sollalin.Shamim;

import android.view.View;

class EdghamColorPickListener implements View.OnClickListener {

    final MultiRes multiRes;

    EdghamColorPickListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 1;
        this.multiRes.colorPicker.initialColor = this.multiRes.edghamColor;
        this.multiRes.colorPicker.show();
    }
}
