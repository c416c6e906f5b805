/*
 * Registers through SMS. After the 16-character check, a new SmsActivationChecker for the code and
 * device code replaces form.activationChecker, which SmsPollRunnable reads. An activation SMS
 * found at once accepts the code, starts the main flow and closes the activation dialog. Otherwise
 * the listener waits and polls for the SMS.
 */
package com.sollalin.Shamim;

import android.view.View;
import android.widget.EditText;

import java.util.Locale;

class RegisterListener implements View.OnClickListener {
    private final EditText codeEdit;
    private final EditText serialEdit;
    private final EditText devCodeEdit;
    final MainForm form;

    RegisterListener(MainForm form, EditText codeEdit, EditText serialEdit, EditText devCodeEdit) {
        this.form = form;
        this.codeEdit = codeEdit;
        this.serialEdit = serialEdit;
        this.devCodeEdit = devCodeEdit;
    }

    @Override
    public void onClick(View v) {
        String code = String.format(Locale.ENGLISH, "%s", codeEdit.getText().toString().trim());
        if (code.length() != 16) {
            form.showInvalidCode();
        } else {
            form.markFieldValid(codeEdit);
            form.markFieldValid(serialEdit);
            String devCode = devCodeEdit.getText().toString().trim();

            form.activationChecker = new SmsActivationChecker(code, devCode, form.context);
            if (form.activationChecker.checkActivationSms()) {
                form.onCodeAccepted();
                form.startMainFlow();
                form.activationDialog.dismiss();
            } else {
                // Credentials are saved and the receiver's static fields are loaded with this
                // attempt's code and device code. The activated and messageShown flags are cleared
                // before polling starts through handler.post, so flags left by an earlier attempt
                // cannot end this one.
                form.showProgress();
                form.saveCredentials(code, devCode);
                SMSBroadcastReceiver.serialValue = code;
                SMSBroadcastReceiver.deviceCode = devCode;
                SMSBroadcastReceiver.activated = false;
                SMSBroadcastReceiver.messageShown = false;
                form.startActivationWait();
                form.handler.post(form.smsPollRunnable);
            }
        }
    }
}
