package com.sollalin.Shamim;

import android.view.View;

class LazColorPreviewListener implements View.OnClickListener {

    final MultiRes multiRes;

    LazColorPreviewListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        // Opens the shared picker for laz (index 3), starting from its current colour.
        ColorPickerDialog.colorIndex = 3;
        this.multiRes.colorPicker.initialColor = this.multiRes.lazColor;
        this.multiRes.colorPicker.show();
    }
}
