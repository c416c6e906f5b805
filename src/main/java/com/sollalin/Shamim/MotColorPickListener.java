package com.sollalin.Shamim;

import android.view.View;

class MotColorPickListener implements View.OnClickListener {

    final MultiRes multiRes;

    MotColorPickListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        // Index 4 routes the picked colour to mot. The picker opens on the current mot colour.
        ColorPickerDialog.colorIndex = 4;
        this.multiRes.colorPicker.initialColor = this.multiRes.motColor;
        this.multiRes.colorPicker.show();
    }
}
