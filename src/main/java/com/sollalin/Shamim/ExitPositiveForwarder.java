/*
 * Dismisses the dialog, then passes a positive-button event to the form's exit dialog listener, so
 * one DialogInterface-style handler serves these buttons.
 */
package com.sollalin.Shamim;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class ExitPositiveForwarder implements SweetAlertDialog.OnSweetClickListener {
    final MainForm form;

    ExitPositiveForwarder(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        form.exitDialogListener.onClick(sweetAlertDialog, android.content.DialogInterface.BUTTON_POSITIVE);
    }
}
