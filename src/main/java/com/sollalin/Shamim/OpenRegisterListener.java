/*
 * Cancel-button handler of the activation dialog. It closes the dialog and starts the Register
 * activity for a result, passing the form's stored name, mobile and email as extras.
 */
package com.sollalin.Shamim;

import android.content.Intent;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class OpenRegisterListener implements SweetAlertDialog.OnSweetClickListener {
    final ActivationDialogListener dialogListener;

    OpenRegisterListener(ActivationDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        final Intent intent = new Intent(dialogListener.form.context, Register.class);
        intent.putExtra("name", dialogListener.form.userName);
        intent.putExtra("mob", dialogListener.form.userMobile);
        intent.putExtra("email", dialogListener.form.userEmail);
        // The result comes back to the form's onActivityResult with request code 1, which the form
        // must match.
        dialogListener.form.startActivityForResult(intent, 1);
    }
}
