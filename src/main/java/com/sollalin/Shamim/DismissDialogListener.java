/*
 * Click handler that dismisses the static MainForm.folderDialog and holds no state of its own.
 */
package com.sollalin.Shamim;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    DismissDialogListener() {
    }

    @Override
    public void onClick(View view) {
        MainForm.folderDialog.dismiss();
    }
}
