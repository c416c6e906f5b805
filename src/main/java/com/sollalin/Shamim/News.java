/*
 * Screen that fills a plain ListView with the entries of the news feed. onCreate sets the window
 * up, asks for no title before setContentView, and starts NewsLoadTask with this activity.
 * loadFeed then reads the feed off the UI thread into feedItems.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import org.rss.reader.FeedItem;
import org.rss.reader.FeedReader;
import org.rss.reader.FeedReaderException;

import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

/**
 * اخبار: the items of the news feed (Alarm.feedUrl); a tap opens the item's link.
 */
public class News extends Activity {
	Context activity = this;
	SweetAlertDialog progressDialog;
	List<FeedEntry> feedItems = new ArrayList<FeedEntry>();
	ListView feedList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainForm.setupWindow(getWindow());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		feedList = new ListView(this);
		setContentView(feedList);
		new NewsLoadTask(this).execute();
	}

	/** Runs on the worker thread; on success the time of viewing is stored for Alarm.checkFeed. */
	void loadFeed() {
		try {
			// Each FeedItem becomes a FeedEntry holding only its title and link, appended to
			// feedItems in feed order.
			for (FeedItem item : new FeedReader().load(Alarm.feedUrl).getItems()) {
				FeedEntry entry = new FeedEntry();
				entry.title = item.getTitle();
				entry.link = item.getLink();
				feedItems.add(entry);
			}
			// Reached only when the whole feed loaded, because a FeedReaderException jumps past
			// this save.
			MainForm.saveSetting("feed_last_date", String.valueOf(System.currentTimeMillis()));
		} catch (FeedReaderException e) {
			// A Toast has to be shown from the UI thread, so the error message is posted there.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(News.this, "خطا در دریافت اخبار", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
