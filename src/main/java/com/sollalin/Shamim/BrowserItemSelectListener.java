package com.sollalin.Shamim;

import android.util.Log;

class BrowserItemSelectListener implements OnItemTapListener {
	TreesDoa t2;
	BrowserItemSelectListener(TreesDoa t) {t2 = t;}
	public void onItemTap(int index) {
				// Without MainForm.isFullVersion, only index 3 opens; any other tap shows the demo dialog.
				if (MainForm.isFullVersion || index == 3) {
		if (t2.rowIds != null)  {
			t2.loadText(t2.rowIds[index], t2.currentTable);
			if (t2.currentText.length()>10) t2.showOptionsDialog();
			else {
				// The position is pushed before loadChildren replaces the list.
				t2.history.push (t2.chapterList.getSelectedIndex());
				Log.d("push",""+t2.chapterList.getScrollY());
				t2.loadChildren(t2.rowIds[index],t2.currentTable,"");
				t2.chapterList.scrollToItem(0);
			}
		}
		else {
			t2.currentTable = t2.tableNames[index];
			t2.loadChildren(t2.rootId,t2.currentTable,"");
			t2.chapterList.scrollToItem(0);
		}
				} else t2.showDemoDialog();
	}
}
