/*
 * Handles a tap on a Trees2 list row. At the top level the tapped index picks a table, and that
 * table's root children are loaded. Below the top level it loads the tapped child's verse. If the
 * verse is longer than ten characters, the tree view is swapped for the tafsir view showing it;
 * otherwise the current selection is pushed onto history and the child's own children are loaded.
 */
package com.sollalin.Shamim;

import android.util.Log;

class  TreesItemTapListener implements OnItemTapListener
{  
    final Trees2 trees;

	TreesItemTapListener(Trees2 trees)
	{
		this.trees=trees;
	}
	
	public void onItemTap(int index)
	{
		 trees.showRoot =false;
		 trees.searchBox.setText("");
		 trees.showRoot=true;

		 // Without childIds, the index selects from tableNames instead of from child ids.
		 if (trees.childIds!=null)
		 {
	         trees.loadVerse(trees.childIds[index],trees.currentTable);

	         // A verse of ten characters or fewer is not shown; its children are loaded as a new
	         // level instead.
	         if (trees.verseText.length()>10)
	         {
	         	 trees.contentLayout.removeView(trees.treeView);
                 trees.contentLayout.addView(trees.tafsirView);

		          if (MainForm.isFullVersion)
		          {
				    trees.tafsirView.setTextAndRelayout(trees.verseText);
				  }
		          else
		          {
		        	    // Without MainForm.isFullVersion, only keepLast200 of the text is shown, after a
		        	    // fixed prefix.
		        	    trees.tafsirView.setTextAndRelayout(
		        	    		" \u01f1\u0122\u0151\u00da\u00e1 \u01da\u01b9 \u0152\u01d9\u00da\u01bb\u01c1 \u01b2\u00e1\u00da\u0191 \u01d0\u0122\u0151 \u01d8\u0138\u00da\u014b\u01b1\u00da\u017b\u0189 \u01c8 \u01b2\u01b9\u00da\u0199 \u01d8 \u01d2\u011b\u014b\u01c1 \u0130\u0120 \u016a\u0193\u0189 \u01c2\u00f3\u01b9 \u01d8 \u01d2\u01b9\u00d8\u0120\u00d8\u01f0\n..."
		        	    		+trees.keepLast200(trees.verseText));
		          }
	         	trees.loaded=true;
	         }
	         else
	         {
	        	  // The current level's selected index is recorded before the list contents are
	        	  // replaced.
	        	  trees.history.push(trees.treeView .getSelectedIndex());
	        	  Log.d("push",""+trees.treeView.getScrollY());
		          trees.loadChildren(trees.childIds[index],trees.currentTable,"");
		          trees.treeView.scrollToItem(0);
	         }
		 }
		 else
		 {
			 trees.currentTable=trees.tableNames[index];
	         trees.loadChildren(trees.rootId,trees.currentTable,"");
	         // The list is put back at its first row after each reload.
	         trees.treeView.scrollToItem(0);
		 }
	}
	
}
