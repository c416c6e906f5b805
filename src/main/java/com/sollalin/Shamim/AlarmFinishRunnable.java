/*
 * Ends an alarm in a fixed order: it stops the sound, posts a notification using the activity's
 * base context, then finishes the activity.
 */
package com.sollalin.Shamim;

class AlarmFinishRunnable implements Runnable {
    final AlarmActivity activity;

    AlarmFinishRunnable(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stopAlarmSound();
        activity.showNotification(activity.getBaseContext());
        activity.finish();
    }
}
