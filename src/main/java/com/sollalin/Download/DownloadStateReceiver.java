/*
 * Receiver that turns the downloading service's progress and status broadcasts into updates on the
 * DownloadManager screen. A progress broadcast carries arrays for a batch update when its oneshot
 * extra is true. Otherwise it carries one position with its progress and a summary text. A status
 * broadcast carries a DownloadState: COMPLETED and FINISHED_WITH_ERRORS change buttons and flags,
 * and any other state is only logged.
 */
package com.sollalin.Download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DownloadStateReceiver extends BroadcastReceiver {
            	final DownloadManager manager;
            	DownloadStateReceiver(DownloadManager dm)
            	{
            		manager=dm;
            	}

	        	@Override
	            public void onReceive(Context context, Intent intent) {
	        		Log.d("dlstate",intent.getAction());
	                if (intent.getAction().equals(DownloadManager.DownloadingService.progressAction))
	                {
	                if (intent.getBooleanExtra("oneshot", false))
	                {
	                	int[] progresses=intent.getIntArrayExtra("progress");
	                	int[] indices=intent.getIntArrayExtra("position");
	                    manager.updateProgressBatch(indices, progresses);
	                    }
	                else{
	                	final int progress = intent.getIntExtra("progress", -1);
	                	final int position = intent.getIntExtra("position", -1);
	                	final String sum = intent.getStringExtra("sum");
	                	// A missing position reads as -1 and the broadcast is ignored. A missing
	                	// progress also reads as -1 but is passed on.
	                	if (position != -1) {
		                    // The list scrolls to the row before its progress is set.
		                    manager.listView.smoothScrollToPosition(position);
		                    manager.updateProgress(position, progress);
		                    manager.showStatus("در حال دانلود\n" + sum );
		                }
	                }
	                
	            } else if (intent.getAction().equals(DownloadManager.DownloadingService.statusAction)) {
	        		DownloadState st=(DownloadState) intent.getSerializableExtra("state");
	        		Log.d("dlstate",st.name());
	        		if (st==DownloadState.COMPLETED)
	        		{
	        			// After success only the close button stays, and completed is set.
	        			manager.bottomLayout.removeView(manager.cancelButton);
	        			manager.bottomLayout.removeView(manager.hideButton);
	        			manager.closeButton.setText("بستن");
	        			manager.showStatus("پایان دانلودها با موفقیت");
	        			manager.completed=true;
	        			}
	        		else if (st==DownloadState.FINISHED_WITH_ERRORS)
	        		{
	        			// After errors, the cancel button is relabeled and idle is set, and the
	        			// other buttons stay in place.
	        			manager.cancelButton.setText("ادامه دانلود");
	        			manager.showStatus("مشکل در دانلود تعدادی از فایل ها");
	        			manager.idle=true;
	        			}
				}
	        }
    	};
