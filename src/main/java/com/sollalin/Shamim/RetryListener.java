/*
 * Confirm-button handler of the activation dialog. It closes the dialog and asks the form, reached
 * through the activation listener, to show its serial input.
 */
package com.sollalin.Shamim;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class RetryListener implements SweetAlertDialog.OnSweetClickListener {
    final ActivationDialogListener dialogListener;

    RetryListener(ActivationDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        dialogListener.form.showSerialInput();
    }
}
