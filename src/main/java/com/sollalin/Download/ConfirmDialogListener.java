/*
 * Bridges the SweetAlert confirm button to the plain DialogInterface listener, reaching
 * DownloadManager through the owning ExitClickListener, so confirming exit runs the manager's own
 * exit code.
 */
package com.sollalin.Download;

import android.content.DialogInterface;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;
import cn.pedant.SweetAlert.widget.SweetAlertDialog.OnSweetClickListener;

/**
 * Passes the dialog's confirm button to manager.exitListener as BUTTON_POSITIVE.
 */
class ConfirmDialogListener implements OnSweetClickListener {
	final ExitClickListener owner;
	
	ConfirmDialogListener(ExitClickListener ecl) {
		owner = ecl;
	}

	@Override
	public void onClick(SweetAlertDialog sDialog) {
		// Closed before the exit listener acts on the answer.
		sDialog.dismiss();
		owner.manager.exitListener.onClick(sDialog, DialogInterface.BUTTON_POSITIVE);
	}

}
