package com.sollalin.Shamim;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher3 implements TextWatcher {
	Trees2 trees;
	SearchTextWatcher3(Trees2 trees) {this.trees = trees;}
	public void onTextChanged (CharSequence s, int start, int before, int count) {
	}
	public void beforeTextChanged (CharSequence s, int start, int count, int after) {
	}
	public void afterTextChanged (Editable s) {
		if (trees.showRoot) {
		if (trees.loaded) {
			// Arabic kaf becomes Persian keheh and Persian yeh becomes Arabic yeh, so either
			// keyboard layout gives the same text before shapeText.
			if (s.toString() != "") trees.tafsirView.searchKey =trees.paintHolder.shapeText(s.toString().trim().replace("ك","ک").replace("ی","ي")).trim();
			// Without MainForm.isFullVersion, a fixed notice plus keepLast200 of verseText is shown instead of all
			// of verseText.
			if (MainForm.isFullVersion) trees.tafsirView.setTextAndRelayout(trees.verseText);
			else trees.tafsirView.setTextAndRelayout(" \u01f1\u0122\u0151\u00da\u00e1 \u01da\u01b9 \u0152\u01d9\u00da\u01bb\u01c1 \u01b2\u00e1\u00da\u0191 \u01d0\u0122\u0151 \u01d8\u0138\u00da\u014b\u01b1\u00da\u017b\u0189 \u01c8 \u01b2\u01b9\u00da\u0199 \u01d8 \u01d2\u011b\u014b\u01c1 \u0130\u0120 \u016a\u0193\u0189 \u01c2\u00f3\u01b9 \u01d8 \u01d2\u01b9\u00d8\u0120\u00d8\u01f0\n..." +trees.keepLast200(trees.verseText));
		} else {
		// single quotes are doubled so the typed text cannot break the SQL literal
		trees.loadChildren(trees.currentParentId,trees.currentTable, " And (Title Like '%"+trees.paintHolder.shapeText(s.toString().trim()).trim().replace("'","''")
		+"%' Or Title Like '%"+trees.paintHolder.shapeText(s.toString().trim()+"س").trim().substring(1).replace("'","''")+"%')");
		trees.treeView.scrollToItem(0);
		}
		}
	}
}
