/*
 * Closes the prompt that was clicked and replaces it with an activation-options dialog. Each
 * button of that dialog gets a listener built with this object, and those listeners reach the form
 * through it.
 */
package com.sollalin.Shamim;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

class ActivationDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final MainForm form;

    ActivationDialogListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onClick(final SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
        // The neutral button gets text and a site-opening listener but stays hidden, because
        // showNeutralButton is false. Cancel opens registration and confirm opens serial entry.
        new SweetAlertDialog(form.context)
                .setTitleText("گزینه های فعالسازی")
                .setCancelText("از طریق نرم افزار بازار")
                .setConfirmText("وارد کردن شماره سریال")
                .showCancelButton(true)
                .showNeutralButton(false)
                .setNeutralText("خرید شماره سریال")
                .setCancelClickListener(new OpenRegisterListener(this))
                .setConfirmClickListener(new RetryListener(this))
                .setNeutralClickListener(new OpenSiteListener(this))
                .show();
    }



}
