/*
 * Does the same as TarjColorPickListener: sets picker index 0, seeds the shared picker with
 * tarjColor and shows it.
 */
package com.sollalin.Shamim;

import android.view.View;

class TarjColorPreviewListener implements View.OnClickListener {

    final MultiRes multiRes;

    TarjColorPreviewListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 0;
        this.multiRes.colorPicker.initialColor = this.multiRes.tarjColor;
        this.multiRes.colorPicker.show();
    }
}
