/*
 * Moves the file browser up one directory when Back is pressed and consumes the key; at a path
 * with no parent it returns false, so the dialog handles Back itself.
 */
package com.sollalin.Shamim;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.io.File;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final FileBrowser picker;

    BackKeyListener(FileBrowser picker) {
        this.picker = picker;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN keeps one press from climbing two levels.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            File currentFile = new File(picker.currentPath);
            String parentPath = currentFile.getParent();
            if (parentPath != null && parentPath != "") {                
                picker.currentPath = parentPath;
                picker.refresh();
                return true;
            }
        }
        return false;
    }
	
}
