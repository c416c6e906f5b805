/*
 * When data is ready, calls the form's refresh directly within this callback.
 */
package com.sollalin.Shamim;

class RefreshListener implements DataReadyCallback {
    final MainForm form;

    RefreshListener(MainForm form) {
        this.form = form;
    }

    @Override
    public void onReady() {
        form.refresh();
    }
}
