/*
 * On click, closes the settings dialog of the shared MultiRes and then calls its applySettings
 * method.
 */
package com.sollalin.Shamim;

import android.view.View;

class DialogDismissRestartListener implements View.OnClickListener {

    final MultiRes multiRes;

    DialogDismissRestartListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onClick(View view) {
        this.multiRes.settingsDialog.dismiss();
        this.multiRes.applySettings();
    }
}
