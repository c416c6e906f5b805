/*
 * Click listener that starts the Alarms activity from the context field of the owning
 * SourehSelect.
 */
package com.sollalin.Shamim;

import android.content.Intent;
import android.view.View;

class OpenAlarmsListener implements View.OnClickListener {

	final SourehSelect activity;
	OpenAlarmsListener(SourehSelect sourehActivity)
	{
		activity = sourehActivity;
	}
    public void onClick(View v) {
        Intent intent = new Intent(activity.context,Alarms.class);
        activity.context.startActivity(intent);
    }
}
