package com.sollalin.Shamim;

import android.view.View;

class LazColorPickListener implements View.OnClickListener {

    final MultiRes multiRes;

    LazColorPickListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        // Index 3 routes the picked colour to laz. The picker opens on the current laz colour.
        ColorPickerDialog.colorIndex = 3;
        this.multiRes.colorPicker.initialColor = this.multiRes.lazColor;
        this.multiRes.colorPicker.show();
    }
}
