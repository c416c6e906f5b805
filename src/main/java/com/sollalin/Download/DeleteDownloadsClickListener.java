/*
 * Handles the hint dialog's delete button: it closes the dialog, finishes the download list
 * activity and opens DataDelete in its place.
 */
package com.sollalin.Download;

import android.content.Intent;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;
import cn.pedant.SweetAlert.widget.SweetAlertDialog.OnSweetClickListener;

class DeleteDownloadsClickListener implements OnSweetClickListener {
	final ShowHintRunnable owner;
	
	DeleteDownloadsClickListener(ShowHintRunnable shr) {
		owner = shr;
	}

	@Override
	public void onClick(SweetAlertDialog sDialog) {
		sDialog.dismiss();
		// The activity is reached through ShowHintRunnable and its InfoLoadTask.
		owner.task.activity.finish();
		Intent i = new Intent(owner.task.activity, DataDelete.class);
		owner.task.activity.startActivity(i);
	}
}
