/*
 * Receives each reminder alarm and starts AlarmActivity in a new task, kept out of recents,
 * passing the title extra along.
 */
package com.sollalin.Shamim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

public class AlarmReceiver extends BroadcastReceiver {
	public AlarmReceiver() {
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Acquire the lock

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A bright-screen wake lock that also wakes the device, held only while the activity is
        // launched; AlarmActivity's window flags keep the screen on after release.
        WakeLock wl = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP), "TAG");
        wl.acquire();

        try{
		Intent alarmIntent= new Intent(context,AlarmActivity.class);
		alarmIntent.putExtra("title", intent.getStringExtra("title"));
		alarmIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
				 |Intent.FLAG_ACTIVITY_NEW_TASK
				 );
		context.startActivity(alarmIntent);
        }
        catch(Exception e){e.printStackTrace();}
        
        // Release the lock
        wl.release();

	}
}
