/*
 * Full-screen reminder shown over the lock screen: it shows the reminder title from the intent
 * over the wallpaper, loops the default alarm sound, and offers a home button and a dismiss button
 * whose listeners are separate classes. A Handler posts timeoutRunnable two minutes after
 * onCreate; stopAlarmSound removes it and releases the player, and the Back key runs
 * stopAlarmSound, finishes and opens the home screen. showNotification posts a tappable reminder
 * notification that opens the app.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class AlarmActivity extends Activity {

	int offset = 0;
	int maxOffset = 1000;
	int minOffset = -1000;
	int step = 15;

	int headerHeight = 160;
	int screenWidth, screenHeight;
	MediaPlayer player;
	Handler handler = new Handler();//this thread is responsible for finishing the alarm if the user doesn't do it.
	Runnable timeoutRunnable = new AlarmFinishRunnable(this);
	String title = "";

	/**
	 * Called when the activity is first created.
	 */@Override
	 public void onCreate(Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 screenWidth = getResources().getDisplayMetrics().widthPixels;
		 screenHeight=getResources().getDisplayMetrics().heightPixels;
		 // Show-when-locked, turn-screen-on, keep-screen-on and dismiss-keyguard let the reminder
		 // appear and stay visible on a sleeping, locked device; onAttachedToWindow adds the same
		 // flags again.
		 getWindow().addFlags(
				 WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				 | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				 | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				 | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		 LinearLayout mainView=new LinearLayout(this);
		 mainView.setOrientation(LinearLayout.VERTICAL);
		 mainView.setGravity(Gravity.CENTER);

		 mainView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		 // Reading the wallpaper can fail; the empty catch then leaves the default background.
		 try{
			Drawable wallpaper = WallpaperManager.getInstance(this).getDrawable();
		 	mainView.setBackgroundDrawable(wallpaper);
		 } catch (Exception e) {}
		 // Set by AlarmReceiver from the title extra that Alarm.scheduleAlarm stored;
		 // showNotification also reads it.
		 title= this.getIntent().getStringExtra("title");
		 LinearLayout contentLayout=new LinearLayout(this);
		 contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		 contentLayout.setGravity(Gravity.CENTER);
		 contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		 //icon
		 ImageView icon = new ImageView(this);
		 icon.setImageResource(R.drawable.icon);
		 //Title
		 TextView titleView = new TextView(this);
		 titleView.setSingleLine(false);
		 titleView.setText(title+"");
		 titleView.setTextSize(26);
		 titleView.setGravity(Gravity.CENTER);
			titleView.setTextColor(Color.WHITE);
		 contentLayout.addView(icon);
		 contentLayout.addView(titleView);
		 //Home Button
		 Button homeButton = new Button(this);
		 homeButton.setText("ورود به نرم افزار");
		 homeButton.setOnClickListener(new AlarmHomeClickListener(this));
		 //Exit Button
		 Button exitButton= new Button(this);
		 exitButton.setText("لغو");
		 exitButton.setOnClickListener(new AlarmDismissListener(this));
		 LinearLayout innerLayout=new LinearLayout(this);
		 innerLayout.setOrientation(LinearLayout.VERTICAL);
		 // Alpha 100 of 255 gives a translucent black panel so the white title stays readable over
		 // any wallpaper.
		 innerLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));
		 innerLayout.addView(contentLayout);
		 innerLayout.addView(homeButton);
		 innerLayout.addView(exitButton);
		 mainView.addView(innerLayout);
		 innerLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		 setContentView(mainView);
		 startAlarmSound();

		 // 1000*60*2 is 120000 ms, two minutes, after which timeoutRunnable runs unless
		 // stopAlarmSound has removed it.
		 handler.postDelayed(timeoutRunnable, 1000*60*2);

	 }

	void goHome() {
		// ACTION_MAIN with CATEGORY_HOME opens the launcher; NEW_TASK puts it in its own task.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	public void showNotification(Context con) {
		PackageManager manager = this.getPackageManager();
		// The package's launch intent, so tapping opens the app's main entry.
		Intent notificationIntent = manager
				.getLaunchIntentForPackage("com.sollalin.Shamim");
		PendingIntent contentIntent = PendingIntent.getActivity(con, 0,
				notificationIntent, 0);

		Notification notification = new NotificationCompat.Builder(con)
				.setContentTitle("یادآوری شمیم وحی").setContentText(title)
				.setSmallIcon(R.drawable.icon).setContentIntent(contentIntent)
				.build();

		NotificationManager notificationManager = (NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Id 1 differs from the news notification's 0, so the two don't replace each other; a new
		// reminder replaces the previous one.
		int reminderNotificationId = 1;
		notificationManager.notify(reminderNotificationId, notification);
	}

	void startAlarmSound(){
		try{
			Uri alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			// Falls back to the notification sound when no default alarm sound is set.
			if (alert == null) {
				// alert is null, using backup
				alert = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			}
			player= new MediaPlayer();
			// Stream type, looping and data source are set before prepare, which loads
			// synchronously; looping keeps the sound going until stopAlarmSound, and any failure
			// is printed and leaves the activity silent.
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setLooping(true);
			player.setDataSource(this, alert);
			player.prepare();
			player.start();

		}
		catch(Exception e){e.printStackTrace();}
	}
	/**
	 * The player is stopped if it is playing and released in any case; the timeout is removed in
	 * every case.
	 */
	void stopAlarmSound(){
		try{
			if(player!=null){
				if(player.isPlaying())
					player.stop();
				player.release();
			}
			handler.removeCallbacks(timeoutRunnable);
		}
		catch(Exception e){}
	}
	@Override
	public void onAttachedToWindow() {
		getWindow().addFlags(
				 WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				 | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				 | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				 | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the sound and timeout, finishes this activity and opens the home screen; the
		// event still goes to super afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			stopAlarmSound();
			AlarmActivity.this.finish();
			goHome();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
