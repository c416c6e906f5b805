/*
 * Runs MainForm.loadInfo on a background thread while a progress dialog is shown. onPreExecute
 * builds the dialog on the UI thread and stores it in the shared form.progressDialog field.
 * onPostExecute dismisses whatever that field holds at that moment, so the field must still refer
 * to this task's dialog when the load ends.
 */
package com.sollalin.Shamim;

import android.os.AsyncTask;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

public class FetchInfoTask extends AsyncTask<Void, Void, Void> {
    final MainForm form;

    public FetchInfoTask(MainForm form) {
        this.form = form;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchInfo(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onInfoFetched(result);
    }

    @Override
    protected void onPreExecute() {
        form.progressDialog = new SweetAlertDialog(form.context, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("در حال دریافت اطلاعات")
                .setContentText("لطفا صبر نمایید");
        form.progressDialog.show();
        super.onPreExecute();
    }

    protected Void fetchInfo(Void... params) {
        form.loadInfo();
        // Void has no value to return, so null is the only result.
        return null;
    }

    protected void onInfoFetched(Void result) {
        form.progressDialog.dismiss();
        super.onPostExecute(result);
    }
}
