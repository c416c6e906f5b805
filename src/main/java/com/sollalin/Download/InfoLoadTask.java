/*
 * Fetches the index database for ListViewActivity and builds its section bar. onPreExecute shows a
 * progress dialog and sets loading. doInBackground copies activity.url into databaseName under the
 * app's external files directory. onPostExecute either loads the root articles, makes one button
 * per title and posts ShowHintRunnable, or, on failure, shows a toast and closes the activity.
 */
package com.sollalin.Download;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Button;
import android.widget.Toast;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.sollalin.Shamim.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class InfoLoadTask extends AsyncTask<String, Void, String> {
	final ListViewActivity activity;
	
	public InfoLoadTask(ListViewActivity lva){
		activity = lva;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onPreExecute() {
		activity.dialog = new SweetAlertDialog(activity.context, SweetAlertDialog.PROGRESS_TYPE)
		.setTitleText("در حال دریافت اطلاعات")
		.setContentText("لطفا صبر نمایید");
        activity.dialog.show();
		// Set before any work starts so that ClickButtonRunnable will not click a section while
		// loading.
		activity.loading = true;
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(String... urls) {
        int count;
        InputStream input = null;
        OutputStream output = null;
        try {
            // This runs off the main thread, so the method touches the activity's fields and files
            // but none of its views.
            URL url = new URL(activity.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            input = new BufferedInputStream(connection.getInputStream());
            output = new FileOutputStream(new File(activity.getExternalFilesDir(null), activity.databaseName));

            byte data[] = new byte[1024];

            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            // onPostExecute treats any value other than OK as failure, so the catch returns an
            // empty string.
            return "OK";
        } catch(Exception ex) {
        	if (input != null) try { input.close(); } catch(Exception e) {}
        	// A file cut short would pass as the whole index on the delete screen, which keeps it.
        	if (output != null) {
        		try { output.close(); } catch(Exception e) {}
        		new File(activity.getExternalFilesDir(null), activity.databaseName).delete();
        	}
        	return "";
        }
	}
	 
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(String result) {
		if(result.equals("OK")) {
			// Loading currentId fills titles and articleIds, which the adapter and the buttons
			// below then read.
			activity.loadArticles(activity.currentId, "");
			activity.setListAdapter(new ListViewAdapter(activity, activity.context, activity.titles));
			// sectionIds maps each button's tag to an article id, so titles and articleIds must be
			// the same length.
			activity.sectionIds = new int[activity.articleIds.length];
			// Counting down while addView appends places the last title first in the bar; for
			// example, titles A, B, C give buttons C, B, A, each tagged with its own index.
			for(int i = activity.titles.length - 1; i >= 0; i--) {
				Button btn = new Button(activity.context);
				btn.setText(activity.titles[i]);
				btn.setBackgroundResource(R.drawable.buttoneffect);
				btn.setTextColor(Color.rgb(40, 40, 40));
				btn.setTextSize(18);
				btn.setOnClickListener(new SectionClickListener(this));
				activity.sectionIds[i] = activity.articleIds[i];
				btn.setTag(i);
				if(i == 0) {
					// The button for index 0, which is added last, becomes the initial
					// currentSectionButton.
					activity.currentSectionButton = btn;
				}
				activity.topLayout.addView(btn);
			}
			// Cleared before ShowHintRunnable runs, which clicks currentSectionButton.
			activity.loading = false;
			// Posted rather than run directly, so the click happens after this method returns and
			// the progress dialog has been dismissed.
			new Handler().post(new ShowHintRunnable(this));
			activity.dialog.dismiss();
	        super.onPostExecute(result);
		} else {
			Toast.makeText(activity.context, "خطا در دریافت اطلاعات", Toast.LENGTH_SHORT).show();
			activity.dialog.dismiss();
			activity.finish();
		}
	}	
}
