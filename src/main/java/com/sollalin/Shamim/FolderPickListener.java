/*
 * Handles buttons of a folder-choice dialog. The positive button opens the external storage root.
 * The neutral button opens a folder-only FileBrowser starting at "/", and its selection reaches
 * form.openFolder through FolderSelectCallback. Other buttons do nothing.
 */
package com.sollalin.Shamim;

import android.content.DialogInterface;
import android.os.Environment;

class FolderPickListener implements DialogInterface.OnClickListener {
    final MainForm form;

    FolderPickListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // When storage is not mounted, the click has no effect and no message is shown.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    form.openFolder(Environment.getExternalStorageDirectory().getAbsolutePath());
                }
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                FileBrowser fileBrowser = new FileBrowser(form.context, new FolderSelectCallback(this));
                fileBrowser.setShowFiles(false);
                fileBrowser.navigateTo("/");
                break;
        }
    }
}
