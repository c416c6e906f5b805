/*
 * When data is ready, creates and executes a new FetchInfoTask for the form, with a fresh task on
 * every call.
 */
package com.sollalin.Shamim;

class LaunchTaskCallback implements DataReadyCallback {
    final MainForm form;

    LaunchTaskCallback(MainForm form) {
        this.form = form;
    }

    @Override
    public void onReady() {
        new FetchInfoTask(form).execute();
    }
}
