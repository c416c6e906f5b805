package com.sollalin.Download;

import android.app.Activity;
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

public class DownloadManager extends Activity
{
	public static boolean isVisible=false;
	String[] fileNames, fileTitles;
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
	final DialogInterface.OnClickListener confirmListener = new StopDownloadListener(this);
	final DialogInterface.OnClickListener cancelListener = new RestartAppListener(this);
	boolean idle = true;

	boolean resumeRequested = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(MainForm.fullScreen)getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.list);
        resumeRequested=false;
        context = this;
        savedState = savedInstanceState;
        Intent workIntent = getIntent();
        fileNames = workIntent.getStringArrayExtra("dl_file_names");
        fileTitles = workIntent.getStringArrayExtra("dl_file_titles");
        fileSizes = workIntent.getFloatArrayExtra("dl_file_sizes");
        // Starts all false, so a fresh launch treats every file as pending; on resume it is
        // replaced by the flags carried in the intent.
        fileComplete = new boolean[fileNames.length];
        // True when the screen is reopened from the service notification; then it only listens for
        // broadcasts and never starts the service again.
        boolean bb=workIntent.getBooleanExtra("resume", false);
        if(bb) {
	        try {
	        	fileComplete = workIntent.getBooleanArrayExtra("dl_file_complete");
	        } catch(Exception e) {}
        }

        listView = (ListView) findViewById(R.id.list);
        adapter = new DownloadListAdapter(this, context, R.layout.layout, R.id.textView,buildItems());
        listView.setAdapter(adapter);
        registerProgressReceiver();
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        if (!bb)
        {
	        Intent ww = new Intent(context, DownloadManager$DownloadingService.class);
	        ww.putExtra("dl_file_names", fileNames);
	        ww.putExtra("dl_file_sizes", fileSizes);
			ww.putExtra("dl_file_titles", fileTitles);
			ww.putExtra("dl_file_complete", fileComplete);
			idle=false;
	        startService(ww);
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
        // The service reads isVisible to decide whether a finished-download notification is still
        // needed.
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {    
	    boolean rt = true;
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	            // Back sends the whole task to the background instead of finishing, so this
	            // activity and its receiver stay alive.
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

	private boolean registered;
	
	DownloadItem[] buildItems() {
		DownloadItem[] items= new DownloadItem[fileTitles.length];
		for(int i=0; i<items.length; i++) {
			items[i] = new DownloadItem();
			items[i].title = fileTitles[i];
			// Files already complete start with a full bar.
			if(DownloadManager.this.fileComplete[i]) items[i].progress=100;
		}
		return items;
	}
	private void registerProgressReceiver(){
		// Dropping any earlier registration first means a repeated call never registers the
		// receiver twice.
		unregisterProgressReceiver();
		final IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager$DownloadingService.progressAction);
		filter.addAction(DownloadManager$DownloadingService.statusAction);
		LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver,filter);
		registered=true;
	}
	private void unregisterProgressReceiver(){
		if (registered) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
			registered=false;
		}
	}
	final void updateRow(DownloadItem item, View v,int position) {
        ProgressBar pb = (ProgressBar) v.findViewById(R.id.progressBar);
        pb.setProgress(item.progress);
		TextView tw = (TextView) v.findViewById(R.id.textView);
		tw.setText(item.toString());
		
		// Negative progress is drawn in red, everything else in black.
		if(item.progress<0)
			tw.setTextColor(Color.argb(255, 192, 0, 0));
		else 
			tw.setTextColor(Color.BLACK);
		// Row state feeds back into fileComplete: 100 or more marks the file done, anything lower,
		// including a negative value, marks it pending.
		if(item.progress>=100) DownloadManager.this.fileComplete[position] =true;
		else 
			DownloadManager.this.fileComplete[position] =false;
	}
	protected void updateProgress(int itemIndex,int progress) {
		ListView lvItems=this.listView;
		int first = lvItems.getFirstVisiblePosition();
		int last = lvItems.getLastVisiblePosition();
		DownloadItem item=(DownloadItem) adapter.getItem(itemIndex);
		// Progress is capped before storing, so 130 becomes 100; negative values pass through
		// unchanged.
		item.progress=progress>100?100:progress;
		if(itemIndex < first || itemIndex > last ) {
			return;   // View is not visible then do not update it.
		} else {
			// ListView children are numbered from the first visible row, so item 7 with row 5
			// first on screen is child 2.
			int childIndex = itemIndex - first;
			View v = lvItems.getChildAt(childIndex);
			updateRow((DownloadItem) adapter.getItem(itemIndex), v, itemIndex);
		}	
	}
	protected void updateProgressBatch(int[] indexes,int[] progresses) {
		// indexes and progresses are parallel; progresses must be at least as long as indexes.
		for(int i=0; i<indexes.length; i++)
			updateProgress(indexes[i],progresses[i]);
	}
}
