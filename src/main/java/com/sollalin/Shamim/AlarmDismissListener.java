/*
 * On a click, stops the alarm sound, finishes the alarm activity and then calls its goHome method,
 * in that order.
 */
package com.sollalin.Shamim;

import android.view.View;

class AlarmDismissListener implements View.OnClickListener {

    final AlarmActivity activity;

    AlarmDismissListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.stopAlarmSound();
        this.activity.finish();
        this.activity.goHome();
    }
}
