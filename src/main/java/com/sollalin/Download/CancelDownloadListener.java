/*
 * Serves as the cancel action of the stop-download warning that DownloadButtonListener builds,
 * reaching the manager through that listener's downloadManager field.
 */
package com.sollalin.Download;

import android.content.DialogInterface;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;
import cn.pedant.SweetAlert.widget.SweetAlertDialog.OnSweetClickListener;

/**
 * Forwards the dialog's cancel button to the manager's stopListener as a negative answer.
 */
class CancelDownloadListener implements OnSweetClickListener {
	final DownloadButtonListener parentListener;

	CancelDownloadListener(DownloadButtonListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public void onClick(SweetAlertDialog sweetAlertDialog) {
		// Dismissed before forwarding, so the dialog closes whatever stopListener then does.
		sweetAlertDialog.dismiss();
		parentListener.downloadManager.stopListener.onClick(
				sweetAlertDialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
