/*
 * Hands the current selection to DownloadManager by copying each selected entry's name, title and
 * size into intent extras, then starts that activity and closes the list; with nothing selected it
 * only shows a toast.
 */
package com.sollalin.Download;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class DownloadSelectedClickListener implements View.OnClickListener {
	final ListViewActivity activity;
	DownloadSelectedClickListener(ListViewActivity lva) {
		activity = lva;
	}
	@Override
	public void onClick(View v) {
		if(activity.selectedItems.size() > 0) {
			String[] fileNames = new String[activity.selectedItems.size()];
			String[] fileTitles = new String[activity.selectedItems.size()];
			float[] fileSizes = new float[activity.selectedItems.size()];
			// The three arrays share one index, so position i in each of them describes the same
			// selected file.
			for(int i = 0; i < activity.selectedItems.size(); i++){
				fileNames[i] = activity.selectedItems.valueAt(i).fileName;
				fileTitles[i] = activity.selectedItems.valueAt(i).title;
				fileSizes[i] = activity.selectedItems.valueAt(i).size;
			}
			
			Intent intent = new Intent(activity.context, DownloadManager.class);
			intent.putExtra("dl_file_names", fileNames);
			intent.putExtra("dl_file_titles", fileTitles);
			intent.putExtra("dl_file_sizes", fileSizes);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.context.startActivity(intent);
			// Finishing here keeps the list from staying under DownloadManager on the back stack.
			activity.finish();
			
		} else {
				Toast.makeText(activity.context, "هبچ فایلی برای دانلود انتخاب نشده است", Toast.LENGTH_SHORT).show();
		}
	}
}
