/*
 * Loads startup data in the background with no progress dialog or completion step. The build steps
 * run only when prepareData(1) returns true. dataLoaded is set either way so FlipperRunnable's
 * polling ends.
 */
package com.sollalin.Shamim;

import android.os.AsyncTask;

public class StartupTask extends AsyncTask<Void, Void, Void> {
    final MainForm form;

    public StartupTask(MainForm form) {
        this.form = form;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadStartup(params);
    }

    protected Void loadStartup(Void... params) {
        if (form.prepareData(1)) {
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
}
