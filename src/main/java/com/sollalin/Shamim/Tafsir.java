/*
 * Shows one commentary entry in a scrolling text view under a marquee title and a search box.
 * onCreate reads the ayeh, part, mode and keyword extras, shows placeholder text and posts
 * updateRunnable. Both loaders choose a database file by mode, open it read-only, put the Text
 * column of the matching Data row into tafsirView and store that row's ID in resultId. loadTafsir
 * matches Data by its own ID. loadTafsirByIndex first maps the id through the Index table's TID
 * column. A missing file or a missing row goes to showErrorMessage.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;

public class Tafsir extends Activity
{
	float screenWidth;
	float screenHeight;
	ScrollTextView tafsirView;
	ListView listView;
	LinearLayout contentLayout;
	MarqueeView titleView;
	EditText searchBox;
	TextMeasurer paintHolder = new TextMeasurer(new Paint());
	boolean loaded = false;
	int backgroundColor = Color.rgb(255,251,244);
	int ayahNumber = 0;
	/**
	 * Built during construction of the activity on the main thread, so posted runnables run on
	 * that thread.
	 */
	Handler handler = new Handler();
	Runnable updateRunnable = new AutoScrollRunnable(this);
	int partId = -1;
	/**
	 * resultId starts as the part extra and is replaced by the Data ID of each row loaded; mode
	 * selects which database path the loaders use.
	 */
	int resultId = -1,mode=0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        MainForm.setupWindow(getWindow());
        if(MainForm.fullScreen)
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (MainForm.keepScreenOn)
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
    	Intent i = getIntent();
    	DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        contentLayout = new LinearLayout(this);
	    contentLayout.setOrientation(LinearLayout.VERTICAL);
	    contentLayout.setBackgroundColor(backgroundColor);
	       
  		tafsirView = new ScrollTextView(this);
  		
  	   	listView = new ListView(this);	    
  	    // Defaults to 1 when the ayeh extra is absent, and part defaults to -1.
  	    ayahNumber = i.getIntExtra("ayeh", 1);
  	    resultId = partId = i.getIntExtra("part", -1);
  	  	mode=i.getIntExtra("mode",0);
  	    // A missing keyword becomes an empty string, so searchKey is never null after onCreate.
  	    tafsirView.searchKey = i.getStringExtra("keyword");
  	    if (tafsirView.searchKey == null)
  	    	tafsirView.searchKey = "";
  		
  	    // Mode 2 takes the second title; every other mode, including the default 0, takes the
  	    // first.
  	    String title=mode==2?MainForm.secondTafsirTitle:MainForm.tafsirTitle;

	  	titleView=new MarqueeView(this);
	  	titleView.rtl=true;
		titleView.setMessage(title,false);
		titleView.setOnTouchListener(new EdgeTapListener(this));
	   	contentLayout.addView(titleView);	        
        searchBox = new EditText(this);
        searchBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        searchBox.setHint("جستجو");
        searchBox.setFilters(new InputFilter[]{TextMeasurer.persianFilter});
        searchBox.addTextChangedListener(new SearchTextWatcher2(this));
        contentLayout.addView(searchBox);
        contentLayout.addView(tafsirView);
        tafsirView.setSourceText("...\u01d8\u0130\u00d8\u012a\u01a1\u0130\u00da\u00e1 \u01b0\u00da\u0111 \u0130\u0120");
        setContentView(contentLayout);
      	// updateRunnable runs at least 100 ms later on the main thread, after onCreate has
      	// returned and the content view is set.
      	handler.postDelayed(updateRunnable, 100);
    }
   
    // 0: the database file is missing, otherwise: no entry was found
    void showErrorMessage(int i)
	{
		if (i==0)
			tafsirView.setTextAndRelayout(".\u00f2\u0149\u00d8 \u01d0\u0122\u0153\u01c1 \u01da\u00eb\u0199 \u00da\u01d9 \u01c8 \u0120\u01ca\u01b3\u01c1\u00d8\u0120 \u0132\u0173\u01c1 \u0120\u0130\u01ca\u01b9 \u01b2\u01d9\u00da\u0189");
		else
			tafsirView.setTextAndRelayout("..\u0120\u0130\u00d8\u0122\u01c1 \u0120\u01ca\u0101\u01c8 \u0132\u01db\u0149\u00da\u018b\u00f1 \u0130\u0120 \u01d2\u01d9\u00dc \u01c2\u01d9\u00d8 \u01d8\u00d8\u0132\u00e1 \u01da\u0159\u00da\u0119 \u01c2\u00f3\u01b9 \u00da\u01d9 \u01c8 )\u01b8\u00da\u019b\u0111\u00da\u01b1\u00d8 \u00f0\u00da\u01d9\u00dc( \u00da\u01d9 )\u01b0\u01c8\u013a\u01c1 \u01c0\u00da\u0151(");
	}
    void loadTafsirByIndex(int id)
	{
		long time=System.currentTimeMillis();
		String path="";
		// Modes 1 to 4 pick one of four database paths; for any other mode path stays empty, and
		// the existence check decides what follows.
		switch (mode) 
		{case 1:path=MainForm.tafsirPath1;break;
		case 2:path=MainForm.tafsirPath2;break;
		case 3:path=MainForm.tafsirPath3;break;
		case 4:path=MainForm.tafsirPath4;break;
		}
		File file = new File(path);
		if(!file.exists()) {
			showErrorMessage(0);
		}
		else
		{
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			Cursor cur;
			// Two steps in one query: the Index row whose ID equals id supplies TID, and the Data
			// row with that ID is returned. For example, id 7 with TID 120 loads Data row 120.
			cur = db.rawQuery("select [ID] ,[Text] from [Data] where [ID]= (select TID from [Index] where ID =" + id +")", null);
			if(cur.moveToFirst())
			{
				Log.d("Time_tafsir",""+(System.currentTimeMillis()-time));
				tafsirView.setTextAndRelayout(cur.getString(1));
				// resultId ends up as the Data ID, not the index id that was passed in.
				resultId = cur.getInt(0);
			}
			else
				showErrorMessage(1);
			db.close();
			cur.close();
		}
	}
    void loadTafsir(int id)
	{
    	long time=System.currentTimeMillis();
    	String path="";
		switch (mode) 
		{case 1:path=MainForm.tafsirPath1;break;
		case 2:path=MainForm.tafsirPath2;break;
		case 3:path=MainForm.tafsirPath3;break;
		case 4:path=MainForm.tafsirPath4;break;
		}
			
		File file = new File(path);
		if(!file.exists()) {
			showErrorMessage(0);
		}
		else
		{
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			// A direct lookup in which id must already be a Data ID, with no Index mapping.
			Cursor cur = db.rawQuery("select [ID] ,[Text] from [Data] where [ID]="+id, null);
			if(cur.moveToFirst())
			{
				Log.d("Time_tafsir",""+(System.currentTimeMillis()-time));
				tafsirView.setTextAndRelayout(cur.getString(1));
				resultId = cur.getInt(0);
			}
			else
				showErrorMessage(1);
			db.close();
			cur.close();
		}
	}    
}
