/*
 * Dismisses the menu dialog, swaps the chapter list for the passage view, and shows currentText
 * marked with false. It then paints the shaped title and flags that a passage is open.
 */
package com.sollalin.Shamim;

import android.view.View;

class FalseFilterClickListener implements View.OnClickListener {
	TreesDoa trees;
				FalseFilterClickListener(TreesDoa trees) {this.trees = trees;}
				public void onClick(View v){
					trees.menuDialog.dismiss();
					// Removing the list before adding passageView swaps the two views in
					// rootLayout.
					trees.rootLayout.removeView(trees.chapterList);
					trees.rootLayout.addView(trees.passageView);
					trees.passageView.setText(trees.markLines(trees.currentText,false));
					// visualOrder stays false only while the title is painted, then is set true.
					trees.textPainter.visualOrder =false;
					TextFormatter formatter = new TextFormatter();
					trees.titleView.setMessage(trees.textPainter.shapeText(formatter.convert(trees.currentTitle,false)),true);
					trees.textPainter.visualOrder = true;
					// inPassage records that passageView, not the chapter list, is now shown.
					trees.inPassage = true;					
				}
	}
