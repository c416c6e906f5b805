/*
 * Background task that makes sure the database file exists in the app's external files directory.
 * It downloads the file from the activity's downloadUrl only when it is missing, then builds the
 * category bar. onPreExecute shows a progress dialog and sets downloading; on success, showResult
 * clears both after the list and buttons exist. Any exception returns an empty result, which shows
 * a message and finishes the activity.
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

public class DownloadFileTask extends AsyncTask<String,Void, String>{
	final DataDelete activity;

	public DownloadFileTask(DataDelete a)
	{
		super();
		activity=a;
		}
	@Override
	protected void onPreExecute()
	{
		activity.dialog=new SweetAlertDialog(activity.context, SweetAlertDialog.PROGRESS_TYPE)
		.setTitleText("در حال بارگذاری اطلاعات")
		.setContentText("لطفا صبر نمایید");
		activity.dialog.show();
		activity.downloading=true;
		super.onPreExecute();	
	}
	
	@Override
	protected  String doInBackground(String... params)
	{
		 String ret="";
		 InputStream input=null;
		 OutputStream output=null;
		 try{
			 File file = new File(this.activity.getExternalFilesDir(null), activity.dbFileName);
			 // An existing file is taken as complete, so the network is skipped and the result is
			 // still "OK".
			 if (!(file.exists()))
			 {
				 URL url=new URL(activity.downloadUrl);
		         URLConnection conn=url.openConnection();
		         conn.connect();
		         input = new BufferedInputStream(conn.getInputStream());
		         output=new FileOutputStream(new File(this.activity.getExternalFilesDir(null), activity.dbFileName));
		         int len;
		         // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
		         byte[] buffer=new byte[1024] ;
		         while((len=input.read(buffer))!=-1)
		        	 {
		        	  output.write(buffer, 0, len);
		        	 }
		         output.flush();
		         output.close();
		         input.close();
	
				 }
			 ret="OK";
		 }catch(Exception ex){
			 if (output!=null) try{ output.close(); }catch(Exception e){}
			 if (input!=null) try{ input.close(); }catch(Exception e){}
			 // A file cut short would pass as the whole database at the next start.
			 new File(this.activity.getExternalFilesDir(null), activity.dbFileName).delete();
		 }
		 return ret;
	}

	@Override
	protected void onPostExecute(String result)
	{
		showResult(result);
	}
	
	protected  void showResult(String result)
	{
		if (result.equals("OK"))
		{
		 	activity.loadArticles(activity.currentParentId,"");
			activity.setListAdapter(new DeleteListAdapter(activity,activity.context, activity.titles));
			// categoryIds is sized from articleIds and filled in the loop below with the ids of
			// the loaded rows.
			activity.categoryIds=new int[activity.articleIds.length];
			// create buttons for categories
			  for (int j=activity.titles.length-1;j>=0;j--)
			 	{
			 		// Buttons are added from the last title down to the first. With three titles,
			 		// the children go in order 2, 1, 0, so the first title is added last.
			 		Button bt=new Button(activity.context);
			 		bt.setText(activity.titles[j]);
			 		bt.setBackgroundResource(R.drawable.buttoneffect);
			 		bt.setTextColor(Color.rgb(40,40,40));
			 		bt.setTextSize(18);
			 		bt.setOnClickListener(new CategoryButtonClickListener(DownloadFileTask.this));
			 		activity.categoryIds[j]=activity.articleIds[j];
			 		// The tag is the index into categoryIds used by CategoryButtonClickListener.
			 		bt.setTag(j);
			 		// Index 0 becomes currentCategoryButton, which ShowTutorialRunnable clicks to
			 		// load the first category.
			 		if (j==0)
			 		activity.currentCategoryButton=bt;
			 		activity.topLayout.addView(bt );
			 		}
			 	// This flag is cleared only on the success path, after currentCategoryButton has
			 	// been assigned.
			 	activity.downloading=false;

			 	// Posting defers the first category click to a later pass of the main thread's
			 	// message queue.
			 	new Handler().post(new ShowTutorialRunnable(this));
				activity.dialog.dismiss();
			super.onPostExecute(result);
			}
		else
			{
			Toast.makeText(activity.context, "هیچ فایلی برای حذف وجود ندارد", Toast.LENGTH_SHORT).show();
			activity.dialog.dismiss();
			activity.finish();
			}
		
	}
}
