/*
 * Runs form.scanStorage in the background and switches loading off afterwards.
 */
package com.sollalin.Shamim;

import android.os.AsyncTask;

public class ScanTask extends AsyncTask<Void, Void, Void> {
    final MainForm form;

    public ScanTask(MainForm form) {
        this.form = form;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return scanInBackground(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onScanDone(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected Void scanInBackground(Void... params) {
        // Exceptions are caught and printed, so onPostExecute still runs and loading is cleared
        // even when the scan fails.
        try {
            form.scanStorage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void onScanDone(Void result) {
        form.setLoading(false);
        super.onPostExecute(result);
    }
}
