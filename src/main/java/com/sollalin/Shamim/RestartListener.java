/*
 * Does the same as ReloadListener: dismisses the dialog, then calls the form's reload, with no
 * separate restart step.
 */
package com.sollalin.Shamim;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class RestartListener implements SweetAlertDialog.OnSweetClickListener {
    final MainForm form;

    RestartListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {sweetAlertDialog.dismiss();
        form.reload();
    }
}
