/*
 * Click handler for the alarm screen. It silences the alarm, closes the alarm activity and opens
 * the main form as a new task.
 */
package com.sollalin.Shamim;

import android.content.Intent;
import android.view.View;

class AlarmHomeClickListener implements View.OnClickListener
{
	final AlarmActivity activity;
	
	AlarmHomeClickListener(AlarmActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		activity.stopAlarmSound();
		activity.finish();
		Intent intent = new Intent(activity.getBaseContext(), MainForm.class);
		// The base context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.getBaseContext().startActivity(intent);
		intent.putExtra("s", "sss");
	}
}
