/*
 * Closes TreesDoa's demoDialog on any click of the view this listener is set on.
 */
package com.sollalin.Shamim;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	TreesDoa trees;
	DialogDismissClickListener(TreesDoa trees) {this.trees = trees;}
				public void onClick(View v) {
					trees.demoDialog.dismiss();
				}
}
