/*
 * Builds the sura selection screen. onCreate inflates the soureselect table and may show a
 * one-time demo image. onAttachedToWindow then fills its topPlace, listPlace and bottomPlace
 * containers with a marquee title, a PageView2 list with its NavBarView handle, and two half-width
 * buttons. showSearchDialog opens a dialog with a sura name box that autocompletes from suraNames,
 * and a page number box limited to 1..604 with a go button that starts hidden. The dialog is kept
 * in searchDialog so that onPause can dismiss it, and onConfigurationChanged resizes the list to
 * the new display width.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class SourehSelect extends Activity
{
	MarqueeView titleView;
	NavBarView scrollHandle;
	PageView2 resultList;
	TableLayout table;
	/**
	 * Set to this activity in onCreate, and used by the dialog builders and HintView constructors
	 * below.
	 */
	Context context;
	/**
	 * searchDialog holds the latest dialog from showSearchDialog, which is what onPause dismisses;
	 * demoDialog holds the dialog built in showDemoDialog.
	 */
	AlertDialog searchDialog,demoDialog;
	@Override
	protected void onPause()
	{
		super.onPause();
		try
		{
			// Closes the search dialog while the activity is paused, and swallows any exception
			// dismiss throws, such as when the dialog was never shown.
			if (searchDialog!=null)
				searchDialog.dismiss();			
		}
		catch (Exception e){}
	}	
	
	/**
	 * The 114 sura names in mushaf order, so index 0 is the first sura; showSearchDialog copies
	 * them into the autocomplete adapter.
	 */
	public String[] suraNames = { "فاتحه","بقره","آل عمران","نساء","مائده",
			"انعام","اعراف","انفال","توبه","یونس","هود","یوسف","رعد","ابراهیم",
			"حجر","نحل","اسراء","کهف","مریم","طه","انبیاء","حج","مؤمنون",
			"نور","فرقان","شعراء","نمل","قصص","عنکبوت","روم","لقمان","سجدة",
			"احزاب","سبأ","فاطر","یس","صافات","ص","زمر","غافر","فصلت","شوری",
			"زخرف","دخان","جاثیة","احقاف","محمد","فتح","حجرات","ق","ذاریات",
			"طور","نجم","قمر","رحمن","واقعه","حدید","مجادله","حَشر","ممتحنه",
			"صف","جمعه","منافقون","تغابن","طلاق","تحریم","ملک","قلم","حاقه",
			"معارج","نوح","جن","مزمل","مدثر","قیامه","انسان","مرسلات","نبأ",
			"نازعات","عبس","تکویر","انفطار","مطففین","انشقاق","بروج","طارق",
			"اعلی","غاشیه","فجر","بلد","شمس","لیل","ضحی","شرح","تین","علق",
			"قدر","بینه","زلزال","عادیات","قارعة","تکاثر","عصر","همزه","فیل",
			"قریش","ماعون","کوثر","کافرون","نصر","مسد","اخلاص","فلق","ناس"};

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs a few lines below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
   		context=this;
        MainForm.setupWindow(getWindow());
   		
        if(MainForm.fullScreen)
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (MainForm.keepScreenOn)
			getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout parameters are set by hand on the next two
        // lines: 200 px wide and filling the parent's height.
        table = (TableLayout) inflater.inflate(R.layout.soureselect, null);
     	TableLayout.LayoutParams lParams = new TableLayout.LayoutParams(200,TableLayout.LayoutParams.FILL_PARENT);
     	table.setLayoutParams(lParams);
        setContentView(table);        
        // the demo image is shown only once
       	if (!MainForm.hideDemos && MainForm.showSourehDemo)
    	{
    		showDemoDialog();
    		// Clearing the static flag after the first showing means later creations of this
    		// screen in the same process skip the demo.
    		MainForm.showSourehDemo=false;
    	}
    }
    
    void showDemoDialog()
    {   	
    	// 40 dip is converted to pixels, truncated, then multiplied by 6; at density 2.0 that is
    	// 80 * 6 = 480 px, and the square layout gets that size on both sides.
    	int searchBoxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, context.getResources().getDisplayMetrics())*6;
  
	 	LinearLayout layout = new LinearLayout(context);
	 	layout.setOrientation(LinearLayout.VERTICAL);
	 	layout.setGravity(Gravity.CENTER);
	 	layout.setLayoutParams(new LinearLayout.LayoutParams(searchBoxWidth,searchBoxWidth));
	 	
	 	ImageView image = new ImageView(context);
	 	image.setImageResource(R.drawable.demosoureh);	
	 	image.setScaleType(ScaleType.CENTER_INSIDE);
	 	image.setAdjustViewBounds(true);
	 	layout.addView(image);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(layout);
		demoDialog=builder.create();
		demoDialog.show(); 
		// The tap listener is given this activity, and it is attached to the image after the
		// dialog is shown.
		image.setOnClickListener(new DismissClickListener2(this));
	}
    
    public void showSearchDialog()
    { 
    	// Same width rule as the demo dialog, 6 × 40 dip; butHeight is a single 40 dip, which
    	// gives 80 px at density 2.0.
    	int searchBoxWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, this.getResources().getDisplayMetrics())*6;
    	int butHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,40, this.getResources().getDisplayMetrics());
    	// Created before the text boxes because the page box's ClearButtonWatcher further down
    	// must be handed this button.
    	final HintView goButton=new HintView(context); 
    	
    	LinearLayout layout = new LinearLayout(this);

   		layout.setOrientation(LinearLayout.VERTICAL);
   		layout.setGravity(Gravity.CENTER);
   		layout.setLayoutParams(new LinearLayout.LayoutParams(searchBoxWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	AutoCompleteTextView sourehnameSearchBox=new AutoCompleteTextView(this);
    	sourehnameSearchBox.setLayoutParams(new LinearLayout.LayoutParams(searchBoxWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	// Builds a new ArrayList from Arrays.asList. The adapter therefore gets its own growable
    	// copy and never works on the fixed-size view of suraNames.
    	FilterableListAdapter adapter = new FilterableListAdapter(SourehSelect.this,SourehSelect.this, android.R.layout.select_dialog_item,
    			new ArrayList<String>(Arrays.asList(suraNames)));
    	// A threshold of 1 makes suggestions appear as soon as one character is typed.
    	sourehnameSearchBox.setThreshold(1);
    	sourehnameSearchBox.setAdapter(adapter);
        // The item click listener receives the adapter as well as the activity.
        sourehnameSearchBox.setOnItemClickListener(new PageItemClickListener(this,adapter));   
        sourehnameSearchBox.setGravity(Gravity.RIGHT);
        sourehnameSearchBox.setHint("نام سوره را وارد نمایید");      	
    	layout.addView(sourehnameSearchBox);
    	
    	AutoCompleteTextView pageNumberSearchBox=new AutoCompleteTextView(this);
    	pageNumberSearchBox.setLayoutParams(new LinearLayout.LayoutParams(searchBoxWidth,LinearLayout.LayoutParams.WRAP_CONTENT));
    	
    	pageNumberSearchBox.setInputType(InputType.TYPE_CLASS_NUMBER);

    	// page numbers are limited to 1..604
    	pageNumberSearchBox.setFilters(new InputFilter[]{new NumberRangeFilter(SourehSelect.this,"1", "604")});    	
    	// The keyboard shows a Go action, and PageNumberEditorListener receives it.
    	pageNumberSearchBox.setImeOptions(EditorInfo.IME_ACTION_GO);
    	pageNumberSearchBox.setOnEditorActionListener(new PageNumberEditorListener(this));
    	pageNumberSearchBox.addTextChangedListener(new ClearButtonWatcher(this,goButton)); 
    	
        pageNumberSearchBox.setGravity(Gravity.RIGHT);
        pageNumberSearchBox.setHint("شماره صفحه را وارد نمایید");
    	layout.addView(pageNumberSearchBox);	

    	goButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,butHeight));
    	goButton.setText("k\u00c3\u00c4IU");
    	goButton.setOnClickListener(new PageGoClickListener(this,pageNumberSearchBox));
    	// GONE rather than INVISIBLE, so the button takes no space in the dialog while hidden.
    	goButton.setVisibility(View.GONE);
    	layout.addView(goButton);
    	
    	searchDialog = new AlertDialog.Builder(SourehSelect.this).create();
   		// The four zero arguments remove the dialog's default spacing around the custom layout.
   		searchDialog.setView(layout,0,0,0,0);
   		searchDialog.show();

    } 
    
    @Override
    public void onAttachedToWindow()
	{
		// Display.getWidth gives the full display width in pixels, and the list and the two bottom
		// buttons are sized from it.
		Display display = getWindowManager().getDefaultDisplay();
		
		// The views are built here rather than in onCreate, and they are looked up by id inside
		// the inflated table.
		LinearLayout topPlace=(LinearLayout)table.findViewById(R.id.topPlace);
		titleView=new MarqueeView(this);
		titleView.setMessage("I\u00c0 \u00bdn\u00bcw Swo\u00bf\u00ce",false);		
		topPlace.addView(titleView);
		titleView.setOnTouchListener(new PanelTouchListener(this));
				
		resultList=new PageView2(this);
		resultList.setLayoutParams(new LinearLayout.LayoutParams(display.getWidth(),LinearLayout.LayoutParams.FILL_PARENT));
		Log.d("Width",""+	display.getWidth());
		
		// The handle is constructed after resultList because it takes the list as an argument.
		scrollHandle=new NavBarView(this, resultList);
		topPlace.addView(scrollHandle);	
		scrollHandle.setOnTouchListener(new ButtonTouchListener(this));
		
		LinearLayout listPlace=(LinearLayout)table.findViewById(R.id.listPlace);
		listPlace.addView(resultList);
			
		LinearLayout buttomPlace=(LinearLayout)table.findViewById(R.id.bottomPlace);
		buttomPlace.setBackgroundColor(Color.rgb(46,46,46));
		buttomPlace.setGravity(Gravity.CENTER);

		HintView hint=new HintView(this);
		hint.pressed = true;
		int butHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,45, getResources().getDisplayMetrics());
		// Each bottom button gets half the display width, so on a 1080 px display they are 540 px
		// each, with a height of 45 dip.
		hint.setLayoutParams(new LinearLayout.LayoutParams(display.getWidth()/2, butHeight));
		hint.setText("I\u00c0 \u00be\u00baIz\u00ba Sv\u00c3\u00b2");
		buttomPlace.addView(hint);	
		hint.setOnClickListener(new OpenBookmarksListener(this));
		
		// The hint variable is reused for the second button once the first has been added and
		// wired.
		hint=new HintView(this);
		hint.pressed = true;
		hint.setLayoutParams(new LinearLayout.LayoutParams(display.getWidth()/2, butHeight));
		hint.setText("I\u00c0nHkz\u00c0 Sv\u00c3\u00b2");
		buttomPlace.addView(hint);	
		hint.setOnClickListener(new OpenAlarmsListener(this));
		
		super.onAttachedToWindow();
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig)
    { 
    	// Runs only when the activity handles configuration changes itself instead of being
    	// recreated; it resizes the list to the display width after rotation.
    	Display display = getWindowManager().getDefaultDisplay();	
    	resultList.setLayoutParams(new LinearLayout.LayoutParams(display.getWidth(),LinearLayout.LayoutParams.FILL_PARENT));
    	Log.d("Width",""+	display.getWidth());
		super.onConfigurationChanged(newConfig); 
	}
}
