/*
 * Handles a storage-choice dialog. The positive button opens the primary external storage if it is
 * mounted. The neutral button opens the second root from getStorageRoots.
 */
package com.sollalin.Shamim;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;

class StorageRootListener implements DialogInterface.OnClickListener {
    final MainForm form;

    StorageRootListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    form.openFolder(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // The array's length is read directly, so getStorageRoots must not return null.
                // With one root or none, index 1 does not exist and nothing opens.
                File[] storageRoots = form.getStorageRoots();
                if (storageRoots.length > 1) {
                    form.openFolder(storageRoots[1].getAbsolutePath());
                }
                break;
        }
    }
}
