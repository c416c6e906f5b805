/*
 * Opens the shared picker on tarjColor with index 0; TarjHarkatColorCallback maps index 0 to tarj,
 * while SixColorPickerCallback maps it to qelqele.
 */
package com.sollalin.Shamim;

import android.view.View;

class TarjColorPickListener implements View.OnClickListener {

    final MultiRes multiRes;

    TarjColorPickListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        ColorPickerDialog.colorIndex = 0;
        this.multiRes.colorPicker.initialColor = this.multiRes.tarjColor;
        this.multiRes.colorPicker.show();
    }
}
