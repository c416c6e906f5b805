/*
 * Opens the link of the tapped feed entry with a view intent, started from the news object.
 */
package com.sollalin.Shamim;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class FeedItemClickListener implements AdapterView.OnItemClickListener {
	final NewsLoadTask task;
	
	FeedItemClickListener(NewsLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// Uses position as a direct index into feedItems, because the list rows show titles in the
		// same order.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(task.news.feedItems.get(position).link));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		task.news.startActivity(intent);
	}
}
