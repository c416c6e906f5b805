/*
 * Neutral-button handler of the activation dialog that opens a fixed web page through a VIEW
 * intent, without dismissing the dialog.
 */
package com.sollalin.Shamim;

import android.content.Intent;
import android.net.Uri;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class OpenSiteListener implements SweetAlertDialog.OnSweetClickListener {
    final ActivationDialogListener dialogListener;

    OpenSiteListener(ActivationDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        final Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.serial-store.example/index.php/component/rsform/form/3s"));
        // FLAG_ACTIVITY_NEW_TASK starts the viewing activity in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogListener.form.startActivity(intent);
    }
}
