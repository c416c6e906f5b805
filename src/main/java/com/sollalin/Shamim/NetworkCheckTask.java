/*
 * Runs the receiver's checkFeed on a background thread and returns no result.
 */
package com.sollalin.Shamim;

import android.os.AsyncTask;

class NetworkCheckTask extends AsyncTask<Void, Void, Void> {
	final Alarm receiver;
	
	NetworkCheckTask(Alarm receiver) {
		this.receiver = receiver;
	}

    @Override
    protected Void doInBackground(Void... voids) {
    	receiver.checkFeed();
        return null;
    }
}
