/*
 * Loads the news feed off the main thread while a progress dialog is showing, then fills the feed
 * list with entry titles. onPreExecute creates and shows the dialog, doInBackground calls
 * loadFeed, and onPostExecute builds the adapter and dismisses the dialog.
 */
package com.sollalin.Shamim;

import android.graphics.Color;
import android.os.AsyncTask;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

public class NewsLoadTask extends AsyncTask<String, String, String> {
	final News news;
    @Override
    protected String doInBackground(String... args) {
    	news.loadFeed();
    	return "";
    	}
    
    public NewsLoadTask(News news) {
		this.news = news;
	}
    
    @Override
    protected void onPreExecute() {
    	// Stores the dialog on news so showResults can dismiss it after loading finishes.
    	news.progressDialog = new SweetAlertDialog(news.activity, SweetAlertDialog.PROGRESS_TYPE)
		.setTitleText("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a")
		.setContentText("\u0644\u0637\u0641\u0627 \u0635\u0628\u0631 \u0646\u0645\u0627\u06cc\u06cc\u062f");
		
    	news.progressDialog.show();
        super.onPreExecute();
        
     }
    
    @Override
    protected void onPostExecute(String args) {
    	showResults(args);
    }
    
    protected void showResults(String args) {
    	// Builds the titles in feedItems order, so a row's position maps straight back to its
    	// entry.
    	String[] items = new String[news.feedItems.size()];
		for (int i = 0; i<news.feedItems.size(); i++)
		{
			items[i] = news.feedItems.get(i).title;
		}
		ColoredListAdapter adapter = new ColoredListAdapter(this.news.activity,items);
		// Bind to our new adapter.
		news.feedList.setAdapter(adapter);
		news.feedList.setCacheColorHint(Color.WHITE);
		news.feedList.setBackgroundColor(Color.WHITE);
		// Passes this task to the listener so clicks can reach news.feedItems and news itself.
		news.feedList.setOnItemClickListener(new FeedItemClickListener(this));
		news.progressDialog.dismiss();
		super.onPostExecute(args);
    }
}
