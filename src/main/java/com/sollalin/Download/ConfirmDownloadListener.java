/*
 * Serves as the confirm action of the same warning dialog, paired with CancelDownloadListener so
 * both answers end in one stopListener call.
 */
package com.sollalin.Download;

import android.content.DialogInterface;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;
import cn.pedant.SweetAlert.widget.SweetAlertDialog.OnSweetClickListener;

/**
 * Forwards the dialog's confirm button to the manager's stopListener as a positive answer.
 */
class ConfirmDownloadListener implements OnSweetClickListener {
	final DownloadButtonListener parentListener;

	ConfirmDownloadListener(DownloadButtonListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		// Closing the dialog first leaves stopListener only to act on the answer.
		sweetAlertDialog.dismiss();
		parentListener.downloadManager.stopListener.onClick(
				sweetAlertDialog, DialogInterface.BUTTON_POSITIVE);
	}

}
