/*
 * Each broadcast reads the active reminders due in the next two hours from the SQLite database and
 * books an AlarmManager alarm for each, aimed at AlarmReceiver, then books this receiver's next
 * wake-up and starts feedTask. The context field is set in onReceive and read by checkFeed and
 * getPreference, so those must run after onReceive. Pending intents and the news notification use
 * fixed keys, so repeating a step replaces its earlier result instead of stacking.
 */
package com.sollalin.Shamim;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.rss.reader.Feed;
import org.rss.reader.FeedReader;
import org.rss.reader.FeedReaderException;

import java.io.File;
import java.util.Date;

/**
 * Re-run every hour: it schedules the reminders that fall in the coming two hours, then re-arms
 * itself.
 */
public class Alarm extends BroadcastReceiver {
	/**
	 * Set by onReceive; loadAlarms also reaches it through getPreference when the database isn't
	 * at its default path.
	 */
	public Context context;
	/** The news feed that checkFeed and News read. */
	static String feedUrl = "http://news.example/index.php?option=com_ninjarsssyndicator&feed_id=1&format=raw";

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		// On SDK versions above 9 StrictMode checks are lifted for the calling thread, so the
		// database reads in checkAlarms aren't flagged there.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Reminders are scheduled synchronously before feedTask starts.
		checkAlarms(context);
		feedTask.execute();
	}

	public void checkAlarms(Context con) {
		if (con != null) {
			loadAlarms(con);
			// Runs even when loadAlarms failed, since loadAlarms swallows its exceptions, so the
			// recheck chain continues.
			scheduleRecheck(con);
		} else
			Log.d("context null", "null");
	}

	public void showNewsNotification(Context con) {
		Intent notificationIntent = new Intent(con, News.class);
		PendingIntent contentIntent = PendingIntent.getActivity(con, 0,
				notificationIntent, 0);
		Uri alarmSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Notification notification = new NotificationCompat.Builder(con)
				.setContentTitle("نرم افزار شمیم وحی")
				.setContentText("جهت مشاهده اخبار جدید اینجا را لمس نمایید")
				.setSmallIcon(R.drawable.icon).setContentIntent(contentIntent)
				.setSound(alarmSound).setVibrate(new long[] { 500, 500, 500 })
				.build();

		NotificationManager notificationManager = (NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Auto-cancel removes the notification once tapped; fixed id 0 makes a newer news
		// notification replace the shown one.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		int newsNotificationId = 0;
		notificationManager.notify(newsNotificationId, notification);
	}

	public void scheduleRecheck(Context con) {
		AlarmManager am = (AlarmManager) con
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(con, Alarm.class);
		// Same component and request code 0 each time, so FLAG_UPDATE_CURRENT reuses one
		// PendingIntent and am.set replaces the pending recheck instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(con, 0, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60
				* 60, pi); // 60 mins
	}

	public void scheduleAlarm(Context con, String aTitle, int id, int h, int m) {

		AlarmManager am = (AlarmManager) con
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(con, AlarmReceiver.class);
		i.putExtra("title", aTitle);
		i.setAction("com.sollalin.Shamim.AlarmActivity");
		// The reminder ID is the request code, giving each reminder its own PendingIntent;
		// rescheduling the same ID replaces its alarm and updates the title extra.
		PendingIntent pi = PendingIntent.getBroadcast(con, id, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Builds today's date at h:m:00, or tomorrow's if that moment has already passed (the
		// 22 and 23 o'clock checks schedule the first hours of the next day).
		Date d = new Date(System.currentTimeMillis());
		d.setHours(h);
		d.setMinutes(m);
		d.setSeconds(0);
		// Date rolls day overflow into the next month, and all these setters work in local time.
		if (d.getTime() < System.currentTimeMillis())
			d.setDate(d.getDate() + 1);
		am.set(AlarmManager.RTC_WAKEUP, d.getTime(), pi);

	}

	public void cancelAlarm(Context con, int id) {
		AlarmManager am = (AlarmManager) con
				.getSystemService(Context.ALARM_SERVICE);
		// Matches scheduleAlarm's intent by component, action and the id as request code; extras
		// play no part in PendingIntent matching, so the title can be left out.
		Intent i = new Intent(con, AlarmReceiver.class);
		i.setAction("com.sollalin.Shamim.AlarmActivity");
		PendingIntent pi = PendingIntent.getBroadcast(con, id, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pi);
	}

	AsyncTask<Void, Void, Void> feedTask = new AlarmTask(this);

	void checkFeed() {

		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {

			FeedReader reader = new FeedReader();
			try {
				Feed feed = reader.load(feedUrl);
				String lastViewTime = getPreference("feed_last_date", "");
				// feed_last_date holds epoch milliseconds as text; a value shorter than six
				// characters counts as never viewed and notifies.
				if (lastViewTime == null || lastViewTime.length() < 6)
					showNewsNotification(context);
				else {
					Date d;
					try {
						d = new Date(Long.parseLong(lastViewTime));
					} catch (Exception e) {
						showNewsNotification(context);
						return;
					}
					// Notifies only when the first feed item was published after the stored time;
					// for example a last view at 10:00 and a first item at 11:00 notifies.
					if (feed.getItems().get(0).getPubDate().after(d))
						showNewsNotification(context);

				}
			} catch (FeedReaderException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Reads the app's default shared preferences; defaultValue is returned when key is absent.
	 */
	public String getPreference(String key, String defaultValue) {
		SharedPreferences p = PreferenceManager
				.getDefaultSharedPreferences(context
						.getApplicationContext());
		return p.getString(key, defaultValue);
	}

	void loadAlarms(Context con) {
		try {
			Log.d("Boot1", "boot1");
			Date d = new Date(System.currentTimeMillis());
			String where = null;
			// From 22:00 the window crosses midnight and becomes an OR: at 22:30 it is Time>2230
			// OR Time<=30, i.e. up to 00:30; the open parenthesis is closed by the query string
			// below.
			int h = d.getHours();
			int m = d.getMinutes();
			// Time is stored as h*100+m. For example, at 14:35 the window is Time>1435 AND
			// Time<=1635: two hours ahead, so a late hourly recheck still finds the reminders due
			// before it (scheduling one again replaces it).
			if (h >= 22)
				where = " IsActive=1 AND (" + " Time>" + (h * 100 + m)
						+ " OR Time<=" + ((h - 22) * 100 + m);
			else
				where = " IsActive=1 AND (" + " Time>" + (h * 100 + m)
						+ " AND Time<=" + ((h + 2) * 100 + m);

			Log.d("Boot2", "boot2");

			File dbFile = new File(con.getExternalFilesDir(null).getAbsoluteFile(),
					MainForm.databaseName);
			Log.d("RECEIVER SDCARD", MainForm.storagePath);
			Log.d("RECEIVER SDCARD", MainForm.storagePath);
			// Falls back to the path stored under shamimPath when the default file is absent; an
			// empty preference keeps the default path, which then fails the exists check.
			if (!dbFile.exists()) {
				String path = this.getPreference("shamimPath", "");
				if (!path.equals(""))
					dbFile = new File(path);
			}
			Log.d("RECEIVER SDCARD", dbFile.getAbsolutePath());
			Log.d("RECEIVER SDCARD", dbFile.getAbsolutePath());
			if (dbFile.exists()) {
				SQLiteDatabase db = null;
				try {
					db = SQLiteDatabase.openDatabase(
							dbFile.getAbsolutePath(), null,
							SQLiteDatabase.OPEN_READONLY
									| SQLiteDatabase.NO_LOCALIZED_COLLATORS);
					if (db == null)
						return;
				} catch (SQLiteDiskIOException e) {
					e.printStackTrace();

					return;
				} catch (Exception e) {
					e.printStackTrace();

					return;
				}

				// Columns come back as ID, Title, Hour, Min; the window filters on Time while each
				// alarm is set from Hour and Min.
				Cursor cr = db.rawQuery(
						"select ID, Title, Hour, Min from Alarms where "
								+ where + ")", null);
				while (cr.moveToNext()) {
					this.scheduleAlarm(con, cr.getString(1), cr.getInt(0),
							cr.getInt(2), cr.getInt(3));
				}
				cr.close();
				db.close();
			} else
				Log.d("Alarm Receiver", "No Db File");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
