/*
 * Descends into the tapped list entry by appending its name to the picker's current path and
 * refreshing the listing.
 */
package com.sollalin.Shamim;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DirectoryClickListener implements DialogInterface.OnClickListener {
	final FileBrowser picker;

    DirectoryClickListener(FileBrowser picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Object fileName = ((AlertDialog) dialog).getListView().getAdapter().getItem(which);
        // For example, "/sdcard" plus the entry "Music" gives "/sdcard/Music".
        picker.currentPath = picker.currentPath + "/" + fileName;
        picker.refresh();
    }
	
}
