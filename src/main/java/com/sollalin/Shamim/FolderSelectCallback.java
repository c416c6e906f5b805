/*
 * Forwards a path chosen in the FileBrowser to openFolder on the form of the FolderPickListener
 * that created it.
 */
package com.sollalin.Shamim;

class FolderSelectCallback implements PathSelectedListener {
    final FolderPickListener parent;

    FolderSelectCallback(FolderPickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPathSelected(String selectedPath) {
        parent.form.openFolder(selectedPath);
    }
}
