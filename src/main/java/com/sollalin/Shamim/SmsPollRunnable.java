/*
 * Polls every 1000 ms for SMS activation after RegisterListener starts it.
 */
package com.sollalin.Shamim;

class SmsPollRunnable implements Runnable {
    final MainForm form;

    SmsPollRunnable(MainForm form) {
        this.form = form;
    }

    @Override
    public void run() {
        // Once the receiver has shown a message, polling stops and progress is hidden.
        if (SMSBroadcastReceiver.messageShown) {
            form.dismissProgress();
            return;
        }

        // Either the checker finds the SMS or the receiver has set activated. hasActivationSms
        // must also hold before the dialogs close, and in both cases no repost happens, so polling
        // ends.
        if ((form.activationChecker != null && form.activationChecker.checkActivationSms()) ||
                SMSBroadcastReceiver.activated) {
            if (form.hasActivationSms()) {
                if (form.waitDialog != null) {
                    form.waitDialog.dismiss();
                }

                if (form.activationDialog != null) {
                    form.activationDialog.dismiss();
                    form.onCodeAccepted();

                    // Any exception from startMainFlow is swallowed after the code has already
                    // been accepted.
                    try {
                        form.startMainFlow();
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        } else {
            form.handler.postDelayed(form.smsPollRunnable, 1000L);
        }
    }
}
