package com.sollalin.Shamim;

import android.view.View;

class MonColorPickListener implements View.OnClickListener {

    final MultiRes multiRes;

    MonColorPickListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        // Index 5 routes the picked colour to mon. The picker opens on the current mon colour.
        ColorPickerDialog.colorIndex = 5;
        this.multiRes.colorPicker.initialColor = this.multiRes.monColor;
        this.multiRes.colorPicker.show();
    }
}
