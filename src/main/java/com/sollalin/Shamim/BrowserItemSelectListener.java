/*
 * Handles a tap in TreesDoa's chapter list. With no row ids loaded, the tap picks a table;
 * otherwise it either opens the row's text or descends into its children.
 */
package com.sollalin.Shamim;

import android.util.Log;

class BrowserItemSelectListener implements OnItemTapListener {
	TreesDoa trees;
	BrowserItemSelectListener(TreesDoa trees) {this.trees = trees;}
	public void onItemTap(int index) {
				// Without MainForm.isFullVersion, only index 3 opens; any other tap shows the demo dialog.
				if (MainForm.isFullVersion || index == 3) {
		if (trees.rowIds != null)  {
			trees.loadText(trees.rowIds[index], trees.currentTable);
			// Text longer than 10 characters counts as a passage and opens the options dialog;
			// shorter text treats the row as a branch.
			if (trees.currentText.length()>10) trees.showOptionsDialog();
			else {
				// Pushed before loadChildren replaces the list, while getSelectedIndex still
				// refers to the current list.
				trees.history.push (trees.chapterList.getSelectedIndex());
				Log.d("push",""+trees.chapterList.getScrollY());
				trees.loadChildren(trees.rowIds[index],trees.currentTable,"");
				trees.chapterList.scrollToItem(0);
			}
		}
		else {
			// At the top level, index selects from tableNames, and that table's rows under rootId
			// are loaded.
			trees.currentTable = trees.tableNames[index];
			trees.loadChildren(trees.rootId,trees.currentTable,"");
			trees.chapterList.scrollToItem(0);
		}
				} else trees.showDemoDialog();
	}
}
