/*
 * Dismisses the dialog, then passes a negative-button event to the form's retry dialog listener,
 * not to its purchase dialog listener.
 */
package com.sollalin.Shamim;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class PurchaseNegativeRetryForwarder implements SweetAlertDialog.OnSweetClickListener {
    final MainForm form;

    PurchaseNegativeRetryForwarder(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        form.retryDialogListener.onClick(sweetAlertDialog, android.content.DialogInterface.BUTTON_NEGATIVE);
    }
}
