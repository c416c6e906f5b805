/*
 * Runs the alarm's feed check on the AsyncTask background thread and gives no result back.
 */
package com.sollalin.Shamim;

import android.os.AsyncTask;

class AlarmTask extends AsyncTask<Void, Void, Void> {
    final Alarm alarm;

    AlarmTask(Alarm alarm) {this.alarm = alarm;}


    @Override
    protected Void doInBackground(Void... voids) {
            alarm.checkFeed();
        return null;
    }
}
