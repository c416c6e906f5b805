/*
 * On click, writes index 0 into the static ColorPickerDialog.colorIndex, seeds the shared picker
 * with the current qelqele colour and shows the picker.
 */
package com.sollalin.Shamim;

import android.view.View;

class QelqeleColorPickListener implements View.OnClickListener {

    final MultiRes multiRes;

    QelqeleColorPickListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 0;
        this.multiRes.colorPicker.initialColor = this.multiRes.qelqeleColor;
        this.multiRes.colorPicker.show();
    }
}
