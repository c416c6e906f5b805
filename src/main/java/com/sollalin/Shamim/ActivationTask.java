/*
 * Checks a code and device code online, off the UI thread. execute(code, devCode) shows progress,
 * then activate sends both values to MainForm.requestActivation. It scans the response for a
 * candidate from makeActivationCode, trying suffix indexes 2 down to 0, and saves three settings
 * on the first match. When the task finishes, progress is hidden and the code is either accepted,
 * closing the activation dialog, or an error is shown.
 */
package com.sollalin.Shamim;

import android.os.AsyncTask;

public class ActivationTask extends AsyncTask<String, String, String> {
    final MainForm form;

    public ActivationTask(MainForm form) {
        this.form = form;
    }

    @Override
    protected String doInBackground(String... params) {
        return activate(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onActivationResult(result);
    }

    @Override
    protected void onPreExecute() {
        form.showProgress();
        super.onPreExecute();
    }

    /**
     * params[0] is the code and params[1] the device code; a null response matches nothing, so the
     * result is empty.
     */
    protected String activate(String... params) {
        boolean matched = false;
        String response = form.requestActivation(params[0], params[1]);

        for (int i = 2; i >= 0; i--) {
            String activeCode = MainForm.makeActivationCode(params[0], form.getSuffix(i));
            if (response != null && response.contains(activeCode)) {
                MainForm.saveSetting("serial", params[0]);
                MainForm.saveSetting("devcode", params[1]);
                MainForm.saveSetting("activecode", activeCode);
                matched = true;
                break;
            }
        }

        // "ok" is the only value onActivationResult treats as success.
        return matched ? "ok" : "";
    }

    protected void onActivationResult(String result) {
        form.dismissProgress();
        if (result.equals("ok")) {
            form.onCodeAccepted();
            if (form.activationDialog != null) {
                form.activationDialog.dismiss();
            }
            form.activationDialog = null;
        } else {
            form.showError("دستگاه به اینترنت متصل نمی باشد و یا سریال وارد شده اشتباه است");
        }
        super.onPostExecute(result);
    }
}
