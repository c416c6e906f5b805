/*
 * Array adapter for download items. The superclass builds each row view, and the manager's
 * updateRow then fills it in from the item and its position.
 */
package com.sollalin.Download;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class DownloadListAdapter extends ArrayAdapter {
		final DownloadManager manager;
		DownloadListAdapter(DownloadManager dm,Context context,int resource, int textViewResourceId,DownloadItem[] items)  {
			super(context, resource,textViewResourceId, items);
			manager=dm;
			}

	@Override
		public View getView(int position,View convertView,ViewGroup parent)
		{
			View v=super.getView(position, convertView, parent);
			manager.updateRow((DownloadItem) getItem(position), v, position);
			return v;
		}
		}
