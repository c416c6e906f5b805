/*
 * Dismisses the dialog, then passes a positive-button event to the form's purchase dialog
 * listener, which handles the purchase prompt's buttons.
 */
package com.sollalin.Shamim;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class PurchasePositiveForwarder implements SweetAlertDialog.OnSweetClickListener {
    final MainForm form;

    PurchasePositiveForwarder(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        form.purchaseDialogListener.onClick(sweetAlertDialog, android.content.DialogInterface.BUTTON_POSITIVE);
    }
}
