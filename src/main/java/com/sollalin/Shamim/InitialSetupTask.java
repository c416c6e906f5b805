/*
 * First-run loading behind a progress dialog. onPreExecute shows the dialog and stores it in
 * form.progressDialog. The background step prepares and loads data, builds the list, pager and
 * listeners, refreshes views and sets dataLoaded. onPostExecute dismisses the dialog and schedules
 * refreshList 200 ms later.
 */
package com.sollalin.Shamim;

import android.os.AsyncTask;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

public class InitialSetupTask extends AsyncTask<Void, Void, Void> {
    final MainForm form;

    public InitialSetupTask(MainForm form) {
        this.form = form;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runSetup(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSetupFinished(result);
    }

    @Override
    protected void onPreExecute() {
        form.progressDialog = new SweetAlertDialog(form.context, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("در حال بارگذاری اولیه")
                .setContentText("لطفا صبر نمایید");
        form.progressDialog.show();
        super.onPreExecute();
    }

    /**
     * The result of prepareData(1) is ignored here, unlike in StartupTask and SearchTask, so the
     * build steps always run. dataLoaded is set last, so FlipperRunnable's polling sees true only
     * after every step is done.
     */
    protected Void runSetup(Void... params) {
        form.setLoading(true);
        form.prepareData(1);
        MainForm.loadData();
        form.setupList();
        form.setupPager();
        form.setupListeners();
        form.refreshViews();
        MainForm.dataLoaded = true;
        return null;
    }

    protected void onSetupFinished(Void result) {
        form.progressDialog.dismiss();
        // dataLoaded is a static flag shared with other tasks.
        if (MainForm.dataLoaded) {
            form.handler.postDelayed(new InitialSetupDoneRunnable(this), 200L);
        }
        super.onPostExecute(result);
    }
}
