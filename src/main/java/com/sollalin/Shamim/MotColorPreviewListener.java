package com.sollalin.Shamim;

import android.view.View;

class MotColorPreviewListener implements View.OnClickListener {

    final MultiRes multiRes;

    MotColorPreviewListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        // Opens the shared picker for mot (index 4), starting from its current colour.
        ColorPickerDialog.colorIndex = 4;
        this.multiRes.colorPicker.initialColor = this.multiRes.motColor;
        this.multiRes.colorPicker.show();
    }
}
