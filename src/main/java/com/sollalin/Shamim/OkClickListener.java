/*
 * Hands the picker's current path to its path-selected listener when OK is pressed; with no
 * listener set, the press does nothing.
 */
package com.sollalin.Shamim;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	final FileBrowser picker;

    OkClickListener(FileBrowser picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (picker.pathSelectedListener != null)
            picker.pathSelectedListener.onPathSelected(picker.currentPath);
    }
}
