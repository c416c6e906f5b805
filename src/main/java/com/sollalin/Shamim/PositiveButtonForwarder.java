/*
 * Passes a positive-button click to the form's connection dialog listener as BUTTON_POSITIVE. It
 * does not dismiss the dialog itself.
 */
package com.sollalin.Shamim;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class PositiveButtonForwarder implements SweetAlertDialog.OnSweetClickListener {
    final MainForm form;

    PositiveButtonForwarder(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        form.connectionDialogListener.onClick(sweetAlertDialog, android.content.DialogInterface.BUTTON_POSITIVE);
    }
}
