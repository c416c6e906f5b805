/*
 * Bridges the SweetAlert cancel button to the plain DialogInterface listener, reaching
 * DownloadManager through the ExitClickListener that created it.
 */
package com.sollalin.Download;

import android.content.DialogInterface;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;
import cn.pedant.SweetAlert.widget.SweetAlertDialog.OnSweetClickListener;

/**
 * Passes the dialog's cancel button to manager.exitListener as BUTTON_NEGATIVE.
 */
class CancelDialogListener implements OnSweetClickListener {
	final ExitClickListener owner;
	
	CancelDialogListener(ExitClickListener ecl) {
		owner = ecl;
	}
	
	@Override
	public void onClick(SweetAlertDialog sDialog) {
		// The dialog is dismissed first, so it is gone before the exit handling runs.
		sDialog.dismiss();
		owner.manager.exitListener.onClick(sDialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
