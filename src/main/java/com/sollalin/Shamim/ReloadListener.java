/*
 * Dismisses the dialog before calling the form's reload, so the dialog is gone when reload runs.
 */
package com.sollalin.Shamim;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class ReloadListener implements SweetAlertDialog.OnSweetClickListener {
    final MainForm form;

    ReloadListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        form.reload();
    }
}
