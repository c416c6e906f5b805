/*
 * An activity shows a list of files with progress bars, built from the file names, titles, sizes
 * and completion flags in its launching intent, and on a fresh launch it passes the same arrays to
 * the nested IntentService that downloads them. The service runs one FileDownloadTask per
 * incomplete file on a two-thread pool, waits for all of them, then derives a final state from the
 * completion flags. Progress and state reach the activity as local broadcasts on progressAction
 * and statusAction, through the receiver registered in onCreate. The service also keeps a
 * notification whose intent reopens the activity with "resume" set, so that launch only listens
 * and starts no second download. The static isVisible flag, kept by onResume and onPause, lets the
 * service drop the notification for finished states while the list is on screen.
 */
package com.sollalin.Download;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollalin.Shamim.MainForm;
import com.sollalin.Shamim.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager extends Activity
{
	/**
	 * True only between onResume and onPause; DownloadingService.updateNotification reads it to
	 * skip reposting a finished-state notification while the list is showing.
	 */
	public static boolean isVisible=false;
	String[] fileNames, fileTitles;
	/**
	 * One flag per file, at the same index as fileNames, fileTitles and fileSizes; updateRow
	 * rewrites the flag for each row it redraws.
	 */
	boolean[] fileComplete;
	float[] fileSizes;
	String databaseName="1.db";
	Context context = null;
	Bundle savedState = null;
	ListView listView;
	Button cancelButton, closeButton, hideButton;
	TextView statusView;
	LinearLayout bottomLayout;
	private ArrayAdapter adapter;
	final DialogInterface.OnClickListener stopListener = new StopDownloadListener(this);
	final DialogInterface.OnClickListener exitListener = new RestartAppListener(this);
	boolean idle = true;

	boolean completed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(MainForm.fullScreen)getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.list);
        completed=false;
        context = this;
        savedState = savedInstanceState;
        Intent workIntent = getIntent();
        fileNames = workIntent.getStringArrayExtra("dl_file_names");
        fileTitles = workIntent.getStringArrayExtra("dl_file_titles");
        fileSizes = workIntent.getFloatArrayExtra("dl_file_sizes");
        // Starts with every file marked incomplete; only a resumed launch replaces it, below, with
        // the flags the notification intent carried.
        fileComplete = new boolean[fileNames.length];
        boolean resume=workIntent.getBooleanExtra("resume", false);
        if(resume) {
	        try {
	        	fileComplete = workIntent.getBooleanArrayExtra("dl_file_complete");
	        } catch(Exception e) {}
        }

        listView = (ListView) findViewById(R.id.list);
        // buildItems reads fileComplete, so it must run after the resume branch above, or
        // completed files would not start at 100.
        adapter = new DownloadListAdapter(this, context, R.layout.layout, R.id.textView,buildItems());
        listView.setAdapter(adapter);
        // The receiver is registered before the service is started below, so the service's first
        // broadcasts already have a listener.
        registerProgressReceiver();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Only a fresh launch starts the service; a resumed launch just shows the carried flags
        // and waits for broadcasts from the service already running.
        if (!resume)
        {
	        Intent serviceIntent = new Intent(context, DownloadingService.class);
	        serviceIntent.putExtra("dl_file_names", fileNames);
	        serviceIntent.putExtra("dl_file_sizes", fileSizes);
			serviceIntent.putExtra("dl_file_titles", fileTitles);
			serviceIntent.putExtra("dl_file_complete", fileComplete);
			idle=false;
	        startService(serviceIntent);
	        showStatus("در حال دانلود");
	    }
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new DownloadButtonListener(this));
        hideButton = (Button) findViewById(R.id.hideButton);
        hideButton.setOnClickListener(new MinimizeListener(this));
        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new ExitClickListener(this));

        Typeface tf = Typeface.createFromAsset(this.getAssets(), "t5.shm");
        cancelButton.setTypeface(tf);
        cancelButton.setPaintFlags(cancelButton.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
        closeButton.setTypeface(tf);
        closeButton.setPaintFlags(closeButton.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
        hideButton.setTypeface(tf);
        hideButton.setPaintFlags(hideButton.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	} 
	@Override
    protected void onPause() {
        isVisible=false;
        super.onPause();
    }
    @Override
    protected void onResume(){
        isVisible=true;
    	super.onResume();
    }
    
	void showStatus(String str)
	{
		if(statusView==null)
			statusView = (TextView) findViewById(R.id.statusView);
		statusView.setText("لیست دانلود ها" + " - " + str);
	}
	/**
	 * Back moves the task to the background instead of finishing, so the activity and its
	 * registered receiver stay alive while files download; every other key gets the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
	    boolean rt = true;
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	            moveTaskToBack(true);
	    } else rt = super.onKeyDown(keyCode, event);
	    return rt;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterProgressReceiver();
	}
	private final BroadcastReceiver progressReceiver = new DownloadStateReceiver(this);

	/**
	 * Tracks whether progressReceiver is registered, so registering twice or unregistering an
	 * unregistered receiver never reaches LocalBroadcastManager.
	 */
	private boolean registered;
	
	/**
	 * Builds one DownloadItem per title at the same index as the file arrays; a file already
	 * marked complete starts at progress 100, the others keep DownloadItem's default progress.
	 */
	DownloadItem[] buildItems() {
		DownloadItem[] items= new DownloadItem[fileTitles.length];
		for(int i=0; i<items.length; i++) {
			items[i] = new DownloadItem();
			items[i].title = fileTitles[i];
			if(fileComplete[i]) items[i].progress=100;
		}
		return items;
	}
	private void registerProgressReceiver(){
		// Unregisters first, so a second call replaces the registration instead of adding a
		// duplicate.
		unregisterProgressReceiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadingService.progressAction);
		filter.addAction(DownloadingService.statusAction);
		LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver,filter);
		registered=true;
	}
	private void unregisterProgressReceiver(){
		if (registered) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
			registered=false;
		}
	}
	/**
	 * Negative progress marks a failed file and is drawn in red; anything else is black. For
	 * example, progress -1 gives red text and fileComplete false, while 100 gives black text and
	 * fileComplete true.
	 */
	final void updateRow(DownloadItem item, View v,int position) {
        ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBar);
        pb.setProgress(item.progress);
		TextView tw = (TextView) v.findViewById(R.id.textView);
		tw.setText(item.toString());
		
		if(item.progress<0)
			tw.setTextColor(Color.argb(255, 192, 0, 0));
		else 
			tw.setTextColor(Color.BLACK);
		if(item.progress>=100) fileComplete[position] =true;
		else 
			fileComplete[position] =false;
	}
	/**
	 * The progress is capped at 100 and stored in the adapter's item even when the row is off
	 * screen, so the item always holds the latest value. Only a visible row is redrawn, and only
	 * then is fileComplete updated here. With first visible position 5 and itemIndex 7, the row is
	 * child 2 of the ListView.
	 */
	protected void updateProgress(int itemIndex,int progress) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		DownloadItem item=(DownloadItem) adapter.getItem(itemIndex);
		item.progress=progress>100?100:progress;
		if(itemIndex < first || itemIndex > last ) {
			return;   // View is not visible then do not update it.
		} else {
			int childIndex = itemIndex - first;
			View v = listView.getChildAt(childIndex);
			updateRow((DownloadItem) adapter.getItem(itemIndex), v, itemIndex);
		}	
	}
	/**
	 * indexes and progresses are parallel arrays: indexes[i] is a file position and progresses[i]
	 * is its percentage.
	 */
	protected void updateProgressBatch(int[] indexes,int[] progresses) {
		for(int i=0; i<indexes.length; i++)
			updateProgress(indexes[i],progresses[i]);
	}

	public static class DownloadingService extends IntentService {
		/**
		 * The action names are built from the class name, and the activity's IntentFilter uses the
		 * same two fields, so sender and receiver always agree.
		 */
		public static String progressAction = DownloadingService.class.getName()
				+ ".progress_update";
		public static String statusAction = DownloadingService.class.getName()
				+ ".status_update";
		String[] fileNames, fileTitles;
		boolean[] fileComplete;
		float[] fileSizes;
		private NotificationManager notificationManager;
		private DownloadState state = DownloadState.NOT_STARTED;
		/**
		 * Shared by broadcastProgress and broadcastItem, so both kinds of progress broadcast count
		 * toward one 800 ms throttle.
		 */
		private long lastUpdate = 0;
		/**
		 * Set on the first handled intent. Later starts of the same service instance then only
		 * rebroadcast progress instead of downloading again.
		 */
		private boolean started;
		String notificationService = Context.NOTIFICATION_SERVICE,
				downloadPath = "";
		boolean destroyed = false;
		String baseUrl = "http://dl.example/~user/shdata/";
		private ExecutorService executor;
		private CompletionService completionService;
		private LocalBroadcastManager broadcastManager;
		/**
		 * Raw list of FileDownloadTask, one per file that was incomplete at start; getSummary and
		 * broadcastProgress read its index and progress fields.
		 */
		private List tasks;

		public DownloadingService() {
			super("DownloadingService");
			// A fixed pool of two threads means at most two files download at once; the completion
			// service hands back futures in the order the tasks finish.
			executor = Executors.newFixedThreadPool(2);
			completionService = new ExecutorCompletionService(executor);
			tasks = new ArrayList();
		}

		@Override
		public void onCreate() {
			super.onCreate();
			// Only now has the service a context to take the broadcast manager from.
			broadcastManager = LocalBroadcastManager.getInstance(this);
		}

		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {

			// A repeated start, for example from a new activity, forces a progress broadcast so
			// the new listener gets the current state at once.
			if (started) broadcastProgress(true);
			return super.onStartCommand(intent, flags, startId);
		}

		@Override
		protected void onHandleIntent(Intent workIntent) {
			// IntentService handles intents one after another, so a repeated intent arrives only
			// after the first run has returned and is ignored here.
			if (started) return;

			started = true;
			Log.d("DLSERV", "IN");
			fileNames = workIntent.getStringArrayExtra("dl_file_names");
			fileTitles = workIntent.getStringArrayExtra("dl_file_titles");
			fileSizes = workIntent.getFloatArrayExtra("dl_file_sizes");
			fileComplete = workIntent.getBooleanArrayExtra("dl_file_complete");
			downloadPath = MainForm.storagePath + "/Shamim/";
			destroyed = false;
			state = DownloadState.DOWNLOADING;
			updateNotification();
			// one task per file that is not complete yet
			// Held while the list grows, as a repeated start reads it from the main thread.
			synchronized (this) {
				for (int i = 0; i < fileNames.length; i++)
					if (!fileComplete[i]) tasks.add(new FileDownloadTask(this, i,
							fileSizes[i], fileNames[i]));
			}

			// The tasks are submitted only after the whole list is built, so every broadcast reads
			// the full list.
			for (FileDownloadTask t : (Collection<FileDownloadTask>) tasks)
				completionService.submit(t);

			// Exactly taskCount futures are taken, each take blocking until some task finishes. A
			// task that failed or an interrupted wait is only printed, and waiting goes on for the
			// rest.
			final int taskCount = tasks.size();
			// wait for every submitted task to finish
			for (int i = 0; i < taskCount; i++)
				try {
					final Future result = completionService.take();
					result.get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
			// The final state is COMPLETED only if every entry of fileComplete is true at this
			// point; a single false entry gives FINISHED_WITH_ERRORS.
			this.state = DownloadState.COMPLETED;
			for (int i = 0; i < fileComplete.length; i++)
				if (!fileComplete[i]) {
					state = DownloadState.FINISHED_WITH_ERRORS;
					break;
				}
			// A forced batch broadcast lets the activity see the final progress of every task
			// before the pool is shut down.
			broadcastProgress(true);
			executor.shutdown();
		}

		/**
		 * Sums only files that have a task, that is, files incomplete at start, and counts only
		 * positive progress. For example, sizes 10 and 4 at progress 50 and 0 give cursize 5.00
		 * and totalsize 14.00.
		 */
		String getSummary() {
			float totalsize = 0, cursize = 0;
			for (int i = 0; i < tasks.size(); i++) {
				FileDownloadTask task = (FileDownloadTask) tasks.get(i);
				if (task.progress > 0)
					cursize += fileSizes[task.index] * task.progress / 100.0f;

				totalsize += fileSizes[task.index];
			}
			return String.format("%.02f", cursize) + " از "
					+ String.format("%.02f", totalsize) + "مگابایت";
		}

		/**
		 * Always cancels notification 0 first. While the activity is visible, every state except
		 * DOWNLOADING leaves no notification. The intent reopens the activity with the current
		 * arrays and resume set. FLAG_UPDATE_CURRENT makes an existing pending intent carry these
		 * newest extras.
		 */
		void updateNotification() {
			int notificationIcon = android.R.drawable.stat_sys_download;
			Context context = getApplicationContext();
			if (notificationManager == null)
				notificationManager = (NotificationManager) context.getSystemService(notificationService);
			notificationManager.cancel(0);
			if (state != DownloadState.DOWNLOADING && DownloadManager.isVisible)
				return;

			Intent notificationIntent = new Intent(context, DownloadManager.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			notificationIntent.putExtra("dl_file_names", fileNames);
			notificationIntent.putExtra("dl_file_sizes", fileSizes);
			notificationIntent.putExtra("dl_file_titles", fileTitles);
			notificationIntent.putExtra("dl_file_complete", fileComplete);
			notificationIntent.putExtra("resume", true);
			int notificationFlags = Notification.FLAG_AUTO_CANCEL;
			String notificationText;
			switch (state) {
			case COMPLETED:
				notificationText = "با موفقیت دانلود شد";
				notificationIcon = R.drawable.icon;
				break;
			// Only the downloading notification gets FLAG_NO_CLEAR; all other states keep
			// FLAG_AUTO_CANCEL, so tapping them removes them.
			case DOWNLOADING:
				notificationText = "در حال دانلود";
				notificationFlags = Notification.FLAG_NO_CLEAR;
				break;
			case PAUSED:
				notificationText = "دانلود توسط کاربر متوقف شده است";
				break;
			case FINISHED_WITH_ERRORS:
				notificationText = "تعدادی از فایل ها دانلود نشد";
				notificationIcon = R.drawable.icon;
				break;
			default:
				notificationText = "";
				break;
			}
			Notification notification = new Notification(notificationIcon,
					notificationText, System.currentTimeMillis());
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.flags = notificationFlags;
			notification.icon = notificationIcon;
			notification.setLatestEventInfo(context, "دانلود دیتای شمیم وحی", notificationText, contentIntent);
			notificationManager.notify(0, notification);
		}

		/**
		 * IntentService stops itself once onHandleIntent returns, so this runs after a normal
		 * finish too. A service destroyed mid-download becomes PAUSED; otherwise a leftover
		 * incomplete file turns the state into FINISHED_WITH_ERRORS. Any exception is swallowed so
		 * super.onDestroy always runs.
		 */
		@Override
		public void onDestroy() {
			try {
				if (this.state != DownloadState.DOWNLOADING) {
					for (int i = 0; i < fileComplete.length; i++)
						if (!fileComplete[i]) {
							state = DownloadState.FINISHED_WITH_ERRORS;
							break;
						}
				} else this.state = DownloadState.PAUSED;
				this.sendState(this.state);
				Log.d("dlState", this.state.name());
				this.destroyed = true;
				// shutdownNow interrupts tasks that are still running.
				this.executor.shutdownNow();

				updateNotification();
			} catch (Exception e) {}
			super.onDestroy();
		}

		/**
		 * Unless forced, sends at most one update per 800 ms. For example, with the last send at
		 * t=1000, a call at 1500 is dropped and one at 1900 is sent. Holding the service lock
		 * keeps the list from changing while it is copied into the two arrays.
		 */
		private synchronized void broadcastProgress(boolean force) {
			if (force || System.currentTimeMillis() - lastUpdate > 800) {
				lastUpdate = System.currentTimeMillis();
				final int[] indexes = new int[tasks.size()];
				final int[] progress = new int[tasks.size()];
				Log.d("SIZE", "" + tasks.size());
				for (int i = 0; i < tasks.size(); i++) {
					final FileDownloadTask t = (FileDownloadTask) tasks.get(i);
					indexes[i] = t.index;
					progress[i] = t.progress;
				}
				this.sendProgressBatch(indexes, progress);
			}
		}

		/**
		 * The single-file variant checks the same throttle, but without the service lock, before
		 * sending one file's progress.
		 */
		final void broadcastItem(boolean force, int index, int progress) {
			if (force || System.currentTimeMillis() - lastUpdate > 800) {
				lastUpdate = System.currentTimeMillis();
				this.sendItemProgress(index, progress);
			}
		}

		/**
		 * Both progress intents use progressAction and differ in their extras: arrays plus
		 * "oneshot" here, single ints plus the "sum" text in sendItemProgress.
		 */
		private synchronized void sendProgressBatch(int[] indexes, int progress[]) {
			final Intent localIntent = new Intent();
			localIntent.setAction(progressAction);
			localIntent.putExtra("position", indexes);
			localIntent.putExtra("progress", progress);
			localIntent.putExtra("oneshot", true);
			broadcastManager.sendBroadcast(localIntent);
		}

		private synchronized void sendItemProgress(int index, int progress) {

			final Intent localIntent = new Intent();
			localIntent.setAction(progressAction);
			localIntent.putExtra("progress", progress);
			localIntent.putExtra("position", index);
			localIntent.putExtra("sum", getSummary());
			broadcastManager.sendBroadcast(localIntent);

		}

		/**
		 * The DownloadState enum travels as a Serializable extra under "state".
		 */
		private synchronized void sendState(DownloadState ds) {
			final Intent localIntent = new Intent();
			localIntent.setAction(statusAction);
			localIntent.putExtra("state", ds);
			broadcastManager.sendBroadcast(localIntent);

		}
	}
}
