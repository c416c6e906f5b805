/*
 * Does the same as QelqeleColorPickListener: sets picker index 0, seeds the shared picker with
 * qelqeleColor and shows it.
 */
package com.sollalin.Shamim;

import android.view.View;

class QelqeleColorPreviewListener implements View.OnClickListener {

    final MultiRes multiRes;

    QelqeleColorPreviewListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 0;
        this.multiRes.colorPicker.initialColor = this.multiRes.qelqeleColor;
        this.multiRes.colorPicker.show();
    }
}
