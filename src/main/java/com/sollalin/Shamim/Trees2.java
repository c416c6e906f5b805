/*
 * Browses a tree of titled records held in one of eight tables of the Shamim/QessasDB.mdb SQLite
 * file. The table extra picks both the table name and its title label. loadChildren fills
 * treeView.items and the parallel childIds with the rows under a parent, and looks up that
 * parent's own ParentID so the back key can climb one level. loadVerse reads one row's Text into
 * verseText. On back, an open text view is closed first when loaded is set; otherwise the parent
 * level is reloaded and a scroll index is popped from history.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class Trees2 extends Activity {
	
	  float screenWidth;
	  float screenHeight;
	  ScrollTextView tafsirView;
	  PagedListView treeView;
	  LinearLayout contentLayout;
	  MarqueeView titleView;
	  EditText searchBox;
	  ArrayAdapter adapter;
	  TextMeasurer paintHolder = new TextMeasurer(new Paint());
	  /**
	   * Parallel to treeView.items: entry i is the ID of the row whose title is shown at position
	   * i.
	   */
	  int[] childIds;
	  boolean loaded = false;
	  int backgroundColor = Color.rgb(255,251,244);
	  boolean showRoot = true;
	  /**
	   * tableNames and labels share indexes, so the table extra picks both; for example, 1 selects
	   * the Articles table and labels[1].
	   */
	  String[] tableNames= {"Aelam","Articles","DanestaniHa","Amsal","Qesas","Porsesh","Ahkam","Monajat"};
	  String[] labels={"\u00b7Ao\u00a4 \u00b3I\u00b1\u00f8H",
	  					"\u00c2\u00baAo\u00a4 RI\u00b2I\u00a3\u00b6",
	  					"\u00aeGI\u00f1\u00ce \u00bb JHjA",
	  					"\u00b7Ao\u00a4 \u00c1I\u00c0\u00aeX\u00b6",
	  					"\u00b7Ao\u00a4 }~\u00a4",
	  					"gwIQ \u00bb ywoQ",
	  					"\u00b3I\u00a7eH",
	  					"RI]I\u00b9\u00b6"};
	  String currentTable = "";boolean flag=false;
	  /**
	   * currentParentId is the level being listed, parentId is that level's own parent (-1 when no
	   * row has its ID), and rootId 0 is the top level.
	   */
	  int parentId = -1,currentParentId = -1, rootId = 0;
	  Random random = new Random();
	  String verseText = "";
	 /**
	  * Scroll indices, popped as Integer on every back that climbs one level, so it must hold one
	  * entry per level descended.
	  */
	 Stack history=new Stack();
	  /** Called when the activity is first created. */
	 
	  
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      requestWindowFeature(Window.FEATURE_NO_TITLE);
	      MainForm.setupWindow(getWindow());
	      if(MainForm.fullScreen)
	      	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	      
			if (MainForm.keepScreenOn)
				getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	      Intent i = getIntent();
	  	  // Must be 0..7 because it indexes both labels and tableNames; it defaults to 0 when
	  	  // absent.
	  	  int selected = i.getIntExtra("table", 0);
    	  DisplayMetrics dm = getResources().getDisplayMetrics();
          screenWidth = dm.widthPixels;
          screenHeight = dm.heightPixels;
        contentLayout = new LinearLayout(this);
	    contentLayout.setOrientation(LinearLayout.VERTICAL);
	    contentLayout.setBackgroundColor(backgroundColor);
	      
  		tafsirView = new ScrollTextView(this);
  		tafsirView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
  	    treeView = new PagedListView(this);
  	    
  	    List<String> plainTable = new ArrayList<String>();
	    plainTable.add("");
	    // The adapter starts with a single empty string, and loadChildren clears it on every load.
	    adapter = new WordListAdapter(this, R.layout.custom_list, plainTable);
	    
	    Resources res=getResources();
		Options opts = new Options();
		opts.inScaled=false;
		
		final int iconSize=(int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 45, res.getDisplayMetrics())*3/2;

		if (iconSize>screenHeight/9)
		{
			int iconScale=(int)(iconSize*0.8);
		}
		
	    titleView=new MarqueeView(this);
	    titleView.setMessage(labels[selected],false);
	    treeView.setTapListener(new TreesItemTapListener(this));
  	    currentTable = tableNames[selected];
	  	// Loads the top level, the rows whose ParentID equals rootId, before any views are added.
	  	if (currentTable != null)
	  		loadChildren(rootId, currentTable,"");
  	    contentLayout.addView(titleView);
  		searchBox = new EditText(this);
  		searchBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
  		searchBox.setHint("جستجو");
  		searchBox.setFilters(new InputFilter[]{TextMeasurer.persianFilter});
  		contentLayout.addView(searchBox);
  		searchBox.addTextChangedListener(new SearchTextWatcher3(this));
  		contentLayout.addView(treeView);
        setContentView(contentLayout);
	  }
	  
	  /**
	   * Returns at most the last 200 characters; a 350-character string gives substring(150), and
	   * anything shorter comes back whole.
	   */
	  String keepLast200(String s) {
		  int len = s.length() - 200;
		  if (len < 0)
			  len = 0;
		return s.substring(len);
	  }
	  
	  @Override
	  public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
	  }
	  
	  
	  void loadChildren(int parentId, String tableName, String search)
	  {
		  currentParentId = parentId;
		  adapter.clear();
		    SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(MainForm.storagePath + "/Shamim/QessasDB.mdb").getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	        Cursor cur;
	        // search is appended as raw SQL right after the parent id, inside the WHERE
	        // parentheses, so callers pass a condition fragment rather than plain text.
	        if(search == "")
	        {
		        cur = db.rawQuery("SELECT ID, Title FROM " + tableName + " WHERE (ParentID =" + parentId + ")", null);
	        }
	        else
	        	{
	        	cur = db.rawQuery("SELECT ID, Title FROM " + tableName + " WHERE (ParentID =" + parentId + search +")", null);
	        	}
		    verseText = "";
		    
	        // Both arrays are sized from the cursor count, which keeps items and childIds the same
	        // length.
	        childIds = new int[cur.getCount()];
	        treeView.items=new String[childIds.length];
	        Log.d("Count",""+childIds.length);
	        int i = 0;		    
		    
	        while( cur.moveToNext())
	        {
    			// Line breaks are removed so each title shows on a single line.
    			treeView.items[i]=cur.getString(1).replace("\n", "").replace("\r", "");   
				childIds[i] = cur.getInt(0);
				i++;
		     }
		      cur.close();
		      // A second query reads the listed level's own ParentID, which the back key later
		      // passes to loadChildren.
		      cur = db.rawQuery("SELECT ParentID FROM " + tableName + " WHERE (ID =" + parentId + ")", null);
		      if(cur.moveToNext())
		    	  this.parentId = cur.getInt(0);
			    else
			    	this.parentId = -1;
		      // The content height is recomputed after items is replaced, so scrolling matches the
		      // new item count.
		      treeView.updateContentHeight();
	  cur.close();
	  db.close();
	  }
	  
	  void loadVerse(int id, String tableName)
	  {
		    // Any running fling on the list is stopped before the text is read.
		    treeView.stopFling();
		    SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(MainForm.storagePath + "/Shamim/QessasDB.mdb").getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY|SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		    Cursor cur = db.rawQuery("SELECT ID, Text, Title FROM " + tableName + " WHERE (ID =" + id + ")", null);
		    Log.d("WORD",""+id);
		    Log.d("WORD",""+id);
		    Log.d("WORD",""+id);
		    // Only column 1, Text, is read. If no row matches, verseText keeps the empty value
		    // that loadChildren set.
		    if(cur.moveToFirst())
		    	verseText = cur.getString(1);
		    cur.close();
		    db.close();
	  }
	  
	  @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	      	  	// Pending fling callbacks are removed so neither view keeps scrolling after back.
	      	  	if (tafsirView != null)
	      	  		tafsirView.handler.removeCallbacks(tafsirView.flingRunnable);
	      	  	if (treeView != null)
	      	  		treeView.handler.removeCallbacks(treeView.flingRunnable);
	  			// loaded means the text view is showing in place of the tree. Back swaps the
	  			// views, clears the search, and consumes the key.
	  			if (loaded)
	  			{
	  				tafsirView.searchKey = "";
	  				contentLayout.removeView(tafsirView);
		  			searchBox.setText("");
		  			contentLayout.addView(treeView);
		  			loaded = false;
		  			return true;
	  			}
	  			else if (currentParentId != -1 && currentParentId != rootId)
	  			{
	  				// go one level up and restore the previous scroll position
	  				loadChildren(parentId,currentTable,"");
		  				// Each pop must match a push made on an earlier descent, or Stack.pop
		  				// throws EmptyStackException.
		  				int savedIndex= (Integer)history.pop();
		  				treeView.scrollToItem(savedIndex);
		  				Log.d("pop",""+savedIndex);
	  				return true;
	  			}
	  	      }
	        return super.onKeyDown(keyCode, event);
	  	}
}
