/*
 * Checks alarm reminders end to end. The Alarms screen writes rows to the Alarms table of the user
 * database and schedules them with AlarmManager; Alarm.checkAlarms rereads the table and schedules
 * only reminders that fall due soon; AlarmReceiver starts AlarmActivity, which plays a tone,
 * notifies and leads back to MainForm. The tests open the same database file with SQLiteDatabase
 * and inspect the shadow AlarmManager, matching scheduled PendingIntents to rows by request code
 * and by the "title" extra. createUserDatabase must run before any screen or query touches the
 * table.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
	/**
	 * The one Robolectric application of the test; system services are fetched from it so that the
	 * shadows inspected are the instances the app used.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/** The titles of the reminders scheduled to AlarmReceiver. */
	List<String> scheduledTitles() {
		List<String> titles = new ArrayList<String>();
		// Only alarms whose saved intent targets AlarmReceiver are kept, because other components
		// can also be scheduled; the order follows the shadow's scheduled list.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			if (intent.getComponent().getClassName().equals(AlarmReceiver.class.getName()))
				titles.add(intent.getStringExtra("title"));
		}
		return titles;
	}

	@Test
	public void addingDeactivatingAndHourlyCheckScheduleReminders() {
		MainForm.createUserDatabase(app);
		Alarms alarms = Robolectric.buildActivity(Alarms.class).setup().get();
		// A time 30 minutes ahead supplies the hour and minute; at 23:45, for example, it becomes
		// hour 0, minute 15 of the next day.
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 30);
		int h = soon.get(Calendar.HOUR_OF_DAY), m = soon.get(Calendar.MINUTE);
		alarms.titleBox.setText("soon");
		alarms.hourPicker.setValue(h);
		alarms.minutePicker.setValue(m);
		((ViewGroup) alarms.alarmView.getParent().getParent()).getChildAt(3).performClick();
		// After the add button is clicked above, the row is read straight from the file under the
		// external files directory; flag 0 opens it read-write.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app.getExternalFilesDir(null), MainForm.databaseName).getPath(), null, 0);
		Cursor row = db.rawQuery("select ID, Title, Hour, Min, Time, IsActive from Alarms", null);
		assertTrue(row.moveToFirst());
		assertEquals("soon", row.getString(1));
		// Time packs hour and minute as h*100+m, so 14:05 is stored as 1405.
		assertEquals(h * 100 + m, row.getInt(4));
		assertEquals(1, row.getInt(5));
		ScheduledAlarm scheduled = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		// The PendingIntent's request code equals the row ID, which ties the scheduled alarm to
		// its row.
		assertEquals(row.getInt(0), shadowOf(scheduled.operation).getRequestCode());
		// Comparing whole minutes ignores the seconds and milliseconds by which the test's clock
		// and the trigger time can differ.
		assertEquals(soon.getTimeInMillis() / 60000, scheduled.triggerAtTime / 60000);
		row.close();

		((TextView) alarms.alarmView.getChildAt(0)).performClick();
		// The click on the row's first child deactivates the reminder: no AlarmReceiver alarm
		// remains, and IsActive turns 0.
		assertTrue(scheduledTitles().isEmpty());
		row = db.rawQuery("select IsActive from Alarms", null);
		row.moveToFirst();
		assertEquals(0, row.getInt(0));
		row.close();

		Calendar late = Calendar.getInstance();
		late.add(Calendar.HOUR_OF_DAY, 3);
		// "next hour" reuses the h:m of about 30 minutes ahead, while "later" is three hours ahead
		// and the inactive "soon" is still present; checkAlarms must schedule only the first of
		// these.
		db.execSQL("INSERT INTO Alarms (Title, Hour, Min, Time, IsActive) VALUES (?, ?, ?, ?, 1)", new Object[] { "next hour", h, m, h * 100 + m });
		int lh = late.get(Calendar.HOUR_OF_DAY), lm = late.get(Calendar.MINUTE);
		db.execSQL("INSERT INTO Alarms (Title, Hour, Min, Time, IsActive) VALUES (?, ?, ?, ?, 1)", new Object[] { "later", lh, lm, lh * 100 + lm });
		db.close();
		new Alarm().checkAlarms(app);
		assertEquals("[next hour]", scheduledTitles().toString());
	}

	@Test
	public void hourlyCheckSchedulesAReminderJustAfterTheNextCheckInCaseThatCheckComesLate() {
		MainForm.createUserDatabase(app);
		Calendar after = Calendar.getInstance();
		// 65 minutes lies just past the next hourly check, yet the reminder must be scheduled now.
		after.add(Calendar.MINUTE, 65);
		int h = after.get(Calendar.HOUR_OF_DAY), m = after.get(Calendar.MINUTE);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(app.getExternalFilesDir(null), MainForm.databaseName).getPath(), null, 0);
		db.execSQL("INSERT INTO Alarms (Title, Hour, Min, Time, IsActive) VALUES (?, ?, ?, ?, 1)", new Object[] { "after the next check", h, m, h * 100 + m });
		db.close();
		// the recheck armed for an hour from now is inexact: a few minutes late, its window would start past this one
		new Alarm().checkAlarms(app);
		assertEquals("[after the next check]", scheduledTitles().toString());
	}

	/** Robolectric 4.18.1's own WallpaperManager shadow names a class that sdk 35 lacks; this one has no wallpaper. */
	@Implements(WallpaperManager.class)
	public static class NoWallpaper {
		@Implementation
		protected Drawable getDrawable() {
			return null;
		}
	}

	@Test
	@Config(shadows = NoWallpaper.class)
	public void alarmReceiverShowsTitleNotifiesAndHomeOpensMainForm() {
		// onReceive is called directly with the "title" extra that the scheduled PendingIntent
		// would carry, and it must start AlarmActivity.
		new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).putExtra("title", "morning"));
		Intent start = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), start.getComponent().getClassName());
		// Gives the default alarm tone's data source a 600000 ms duration, so that the shadow
		// player accepts it and the activity's player can report that it is playing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
		AlarmActivity activity = Robolectric.buildActivity(AlarmActivity.class, start).setup().get();
		assertTrue(activity.player.isPlaying());
		// The title is found by layout position: the content's first child, then its first child,
		// then the second child of that view's first child. A change in layout order breaks this
		// path.
		ViewGroup panel = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		panel = (ViewGroup) panel.getChildAt(0);
		assertEquals("morning", ((TextView) ((ViewGroup) panel.getChildAt(0)).getChildAt(1)).getText().toString());

		// After two minutes of fake time, the activity must have posted notification 1 and be
		// finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
		assertTrue(activity.isFinishing());

		// The panel's second child leads home and starts MainForm.
		panel.getChildAt(1).performClick();
		assertEquals(MainForm.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
