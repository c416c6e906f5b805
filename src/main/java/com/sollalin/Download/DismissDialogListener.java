/*
 * Handles the hint dialog's continue button by only closing the dialog, which leaves the download
 * list open for selection.
 */
package com.sollalin.Download;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;
import cn.pedant.SweetAlert.widget.SweetAlertDialog.OnSweetClickListener;

class DismissDialogListener implements OnSweetClickListener{
	final ShowHintRunnable owner;
	
	DismissDialogListener(ShowHintRunnable shr) {
		owner = shr;
	}

	@Override
	public void onClick(SweetAlertDialog sDialog) {
		sDialog.dismiss();
	}
}
