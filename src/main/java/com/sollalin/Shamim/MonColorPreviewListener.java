package com.sollalin.Shamim;

import android.view.View;

class MonColorPreviewListener implements View.OnClickListener {

    final MultiRes multiRes;

    MonColorPreviewListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        // Opens the shared picker for mon (index 5), starting from its current colour.
        ColorPickerDialog.colorIndex = 5;
        this.multiRes.colorPicker.initialColor = this.multiRes.monColor;
        this.multiRes.colorPicker.show();
    }
}
