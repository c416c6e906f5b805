/*
 * Does the same as EdghamColorPickListener: sets picker index 1, seeds the shared picker with
 * edghamColor and shows it.
 */
package com.sollalin.Shamim;

import android.view.View;

class EdghamColorPreviewListener implements View.OnClickListener {

    final MultiRes multiRes;

    EdghamColorPreviewListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 1;
        this.multiRes.colorPicker.initialColor = this.multiRes.edghamColor;
        this.multiRes.colorPicker.show();
    }
}
