/*
 * Searches for data behind a progress dialog. onPreExecute shows the dialog. The background step
 * rebuilds the list, pager and listeners only when prepareData(5) succeeds. onPostExecute
 * dismisses the dialog and then either reports success and schedules a refresh, or calls
 * finishSearch(true).
 */
package com.sollalin.Shamim;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

public class SearchTask extends AsyncTask<Void, Void, Void> {
    final MainForm form;

    public SearchTask(MainForm form) {
        this.form = form;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return searchInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSearchDone(result);
    }

    @Override
    protected void onPreExecute() {
        form.progressDialog = new SweetAlertDialog(form.context, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("در حال جستجو")
                .setContentText("لطفا صبر نمایید");
        form.progressDialog.show();
        super.onPreExecute();
    }

    protected Void searchInBackground(Void... params) {
        // dataLoaded is cleared first so FlipperRunnable keeps polling during the search. It is
        // set true afterwards whether or not prepareData succeeded.
        MainForm.dataLoaded = false;
        if (form.prepareData(5)) {
            form.setLoading(false);
            MainForm.loadData();
            form.setupList();
            form.setupPager();
            form.setupListeners();
            form.refreshViews();
        }
        MainForm.dataLoaded = true;
        return null;
    }

    protected void onSearchDone(Void result) {
        form.progressDialog.dismiss();

        // Success needs both the static searchSucceeded flag and dataLoaded. The toast shows the
        // found storagePath, and any failure calls finishSearch(true), while the prompt's negative
        // button passes false.
        if (MainForm.searchSucceeded && MainForm.dataLoaded) {
            Toast.makeText(form.context,
                    "دیتای نرم افزار با موفقیت شناسایی شد\n" + MainForm.storagePath,
                    Toast.LENGTH_SHORT).show();
            if (MainForm.dataLoaded) {
                form.handler.postDelayed(new SearchDoneRunnable(this), 200L);
            }
        } else {
            form.finishSearch(true);
        }

        super.onPostExecute(result);
    }
}
