/*
 * Lists category titles and, as the user types, searches story titles read from QessasDB.mdb.
 * onCreate builds a header, a search box and a PagedListView that first shows categoryTitles. The
 * search box's watcher resizes its font to fit and calls searchByCategory on each change. That
 * method keeps rows whose Title passes matchesKeyword, putting the titles in the list's items and
 * the matching Ayat values in searchResults at the same indexes. Taps go to a
 * FarhangItemClickListener holding this activity, and openSearchResults starts SearchResults. Back
 * first clears the search box, then uses backIndex to return to the category list.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class Farhang extends Activity {
    LinearLayout rootLayout;
    ScrollTextView categoryView;
    PagedListView searchListView;
    /**
     * Ayat column values, where entry i belongs to the title at searchListView.items[i]; null
     * while the category list is shown.
     */
    String[] searchResults;
    float screenWidth,screenHeight;
    EditText searchBox;
    TextMeasurer textPaint=new TextMeasurer(new Paint());
    MarqueeView headerView;


    ArrayAdapter adapter;
    /**
     * -1 makes a typed search look in every category.
     */
    int categorySelectedIndex = -1;
    /**
     * Set while a search runs, so a nested afterTextChanged call returns without searching again.
     */
    boolean searching=false;
    int backgroundColor= Color.rgb(255, 251, 244);
    /**
     * 20 entries; tapping entry i searches rows whose CatId is i + 1 (FarhangItemClickListener).
     */
    String[] categoryTitles=new String[]{
            "\u01da\u0149\u00da\u01c3\u0151\u00d8\u0122\u0119",
            "\u01da\u0149\u00da\u01c3\u0151 \u01c0\u00dc\u0132\u0191",
            "\u01da\u0149\u00da\u01c3\u0151 \u0132\u00e3\u01b9\u00da\u01db\u00e9",
            "\u01da\u0149\u00da\u01c3\u0151 \u01b8\u00da\u01b9\u00d8",
            "\u01da\u0149\u00da\u01c3\u0151 \u01c2\u01d9\u0120",
            "\u01da\u0149\u00da\u01c3\u0151 \u00f0\u0132\u0119\u00dc",
            "\u01da\u0149\u00da\u01c3\u0151 \u01c0\u00da\u014b\u01c1\u00d8",
            "\u01d0\u0120\u00d8\u01ca\u01c1\u00da\u0119 \u01c8 \u01c0\u0138",
            "\u0190\u01ca\u0193\u0111",
            "\u01da\u01b9\u00da\u0173\u01c1 \u01c8 \u01da\u0149\u00da\u01db\u0149",
            "\u01d8\u0120\u00da\u015b\u00f3\u0191\u00d8",
            "\u00da\u01db\u0189\u00d8\u0132\u0183\u0101 \u01c8 \u011a\u01d9\u0130\u00da\u00f1",
            "\u0152\u01c1\u00d8\u0120 \u01c8 \u01ba\u01b3\u0179",
            "\u01b8\u00da\u019b\u0111\u00d8",
            "\u01da\u0179\u00da\u01bb\u00f3\u0101\u00d8 \u01c8 \u01da\u0149\u00da\u01c3\u0153\u01c1\u00d8\u01c8\u0130",
            "\u00f0\u00d8\u0120\u01ca\u0101\u01ca\u01b9 \u01c8 \u00f2\u017b\u01db\u00e3\u0169",
            "\u0158\u00da\u0119 \u00f0\u00da\u01d9\u00dc",
            "\u01c0\u00dc\u0132\u0191 \u01b8\u00da\u01b3\u0179\u00d8",
            "\u01c0\u00da\u0189\u0132\u0179 \u01c8 \u0190\u00da\u01b3\u0119\u00d8",
            "\u0192\u016b\u01c3\u01b9 \u01c8 \u01d2\u018b\u014b\u01b3\u0189"
    };
    String tableName="";
    boolean loaded=false;
    /**
     * CatId used by the current search; -1 means no WHERE filter.
     */
    int categoryId = -1;
    int mode=1;
    /**
     * List position to restore on Back; -1 means there is none.
     */
    int backIndex=-1;
    Random random=new Random();
    String query="";
    /**
     * Cleared whenever typing starts a search across every category.
     */
    Stack<Integer> history=new Stack<Integer>();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        com.sollalin.Shamim.MainForm.setupWindow(getWindow());
        if (com.sollalin.Shamim.MainForm.fullScreen)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (com.sollalin.Shamim.MainForm.keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        getIntent().getIntExtra("table",0);
        screenWidth=getResources().getDisplayMetrics().widthPixels;
        screenHeight=getResources().getDisplayMetrics().heightPixels;
        rootLayout=new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(backgroundColor);

        categoryView=new ScrollTextView(this);
        searchListView=new PagedListView(this);

        final List<String> items=new ArrayList<String>();
        items.add("");
        adapter=new WordListAdapter(this, R.layout.custom_list, items);
        headerView=new MarqueeView(this);
        headerView.setMessage("Âø¼ò¼¶ ª¹ÀoÎ",false);
        // Taps on list rows go to FarhangItemClickListener, which receives this activity.
        searchListView.setTapListener(new FarhangItemClickListener(this));
        tableName="FarhangMozoee";
        // resetSearch runs before loaded is set and before the search box and its watcher exist,
        // so no search can start during setup.
        resetSearch();
        loaded=true;

        rootLayout.addView(headerView);
        searchBox=new EditText(this);
        searchBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchBox.setHint("\u062c\u0633\u062a\u062c\u0648");
        // Input passes through TextMeasurer.persianFilter before it reaches the box.
        searchBox.setFilters(new InputFilter[]{ TextMeasurer.persianFilter });
        rootLayout.addView(searchBox);
        searchBox.addTextChangedListener(new TextWatcher() {


            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                try {
                    // Finds the largest text size below 31 at which the width of one "Ú", times
                    // the text length plus padding (3 in portrait, 4 in landscape), stays under
                    // screenWidth - 70. Say "Ú" measures 0.5 px per size unit, with 7 characters
                    // on a 720-wide portrait screen: the limit is 650 and size s costs 5s px. The
                    // search tries 15, 23, 27, 29 and 30, and settles on 30.
                    if(searchBox.getText().toString().trim().length()>0) {
                        if (screenWidth < screenHeight) {
                            int low = 0;
                            int high = 31;
                            int mid = 0;
                            // The loop stops when low and high are adjacent. low only ever holds
                            // sizes that fit, so it ends at 0 when even size 1 is too wide.
                            while (mid < high && high - low > 1) {
                                mid = low + (high - low) / 2;
                                if (mid != low && mid != high) {
                                    if (textPaint.measureText("Ú", mid) * (searchBox.getText().toString().length() + 3) >= screenWidth - 70)
                                        high = mid;
                                    else
                                        low = mid;
                                }
                            }
                            searchBox.setTextSize(low);
                        } else {
                            int low = 0;
                            int high = 31;
                            int mid = 0;
                            while (mid < high && high - low > 1) {
                                mid = low + (high - low) / 2;
                                if (mid != low && mid != high) {
                                    if (textPaint.measureText("Ú", mid) * (searchBox.getText().toString().length() + 4) >= screenWidth - 70)
                                        high = mid;
                                    else
                                        low = mid;
                                }
                            }
                            searchBox.setTextSize(low);
                        }
                    }
                    else
                        searchBox.setTextSize(14);
                } catch (Exception e) {

                }
            }
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            public void afterTextChanged(Editable arg0) {
                // A blank box restores the category list at the top and forgets the query and any
                // selected category.
                if (searchBox.getText().toString().trim().length()==0)
                {
                    query="";
                    categorySelectedIndex=-1;
                    categoryId=-1;
                    searchListView.items=categoryTitles;
                    searchListView.updateContentHeight();
                    searchListView.setScrollOffset(0.0f);
                    searchListView.invalidate();
                    searchResults=null;
                    return;
                }
                if (!loaded)
                    return;
                if (searching)
                {
                    return;
                }
                searching=true;
                // The trimmed text is shaped by TextMeasurer.shapeText and trimmed again; that
                // shaped form is what matchesKeyword compares.
                String keyword=textPaint.shapeText(searchBox.getText().toString().trim()).trim();
                query=keyword;
                if (categorySelectedIndex==-1)
                {
                    history.clear();
                    // From the category list, typing searches every category.
                    searchByCategory(-1,"QessasTitle",query);
                }
                else
                    searchByCategory(categoryId,"QessasTitle",query);
                searching=false;
            }});
        rootLayout.addView(searchListView);

        setContentView(rootLayout);

    }

    /**
     * Passes title as keyword, text as ids and resultsMode as mode to SearchResults.
     */
    void openSearchResults(String title,String text,int resultsMode){
        Intent intent = new Intent(Farhang.this, SearchResults.class);
        intent.putExtra("keyword", title);
        intent.putExtra("ids", text);
        intent.putExtra("mode", resultsMode);
        Farhang.this.startActivity(intent);
    }

    /**
     * Puts the category titles back and clears the category filter and the results. Unlike the
     * blank-box branch, it does not reset the scroll offset or redraw.
     */
    void resetSearch(){
        searchResults=null;
        searchListView.items=categoryTitles;
        searchListView.updateContentHeight();
        categoryId=-1;
    }

    // Matches the keyword characters in order, comparing them in groups of eight code points
    boolean matchesKeyword(String word, char[] keyword) {
        int startS = -1;
        int currentI = 0;
        StringBuilder bword = new StringBuilder();
        // An empty keyword matches every word.
        if (keyword.length < 1)
            return true;
        for (int i = 0; i < word.length(); i++) {
            // Only characters with codes 200 to 480 and spaces are compared. Any other character
            // is skipped without breaking a match in progress.
            if ((word.charAt(i) >= 200 && word.charAt(i) <= 480)
                    || word.charAt(i) == ' ') {
                // Characters match when their codes fall in the same block of eight: 241 and 246
                // (both 30 after division) match, but 247 and 248 do not.
                if (word.charAt(i) / 8 == keyword[currentI] / 8) {

                    currentI++;
                    if (currentI == 1) {
                        startS = bword.length() - 1;
                    }
                    bword.append(word.charAt(i));
                    // Success needs every keyword character matched by consecutive compared
                    // characters.
                    if (currentI == keyword.length) {
                        return true;
                    }
                } else {
                    bword.append(word.charAt(i));
                    if (startS != -1) {
                        bword.deleteCharAt(startS);
                        startS = -1;
                    }
                    // A mismatch sends matching back to the first keyword character.
                    currentI = 0;
                }
            } else
                bword.append(word.charAt(i));
        }
        if (startS != -1) {
            bword.deleteCharAt(startS);
        }
        // Reaching the end with part of the keyword unmatched gives false, so an empty word never
        // matches a non-empty keyword.
        return false;
    }

    /**
     * table is the name of the table read. Every row is read, and Title is filtered here with
     * matchesKeyword, not in SQL. Passing -1 as category reads the whole table, because categoryId
     * is assigned before the WHERE clause is built.
     */
    void searchByCategory(int category,String table,String keyword){
        categoryId=category;
        adapter.clear();
        File dbFile = new File(com.sollalin.Shamim.MainForm.storagePath + "/Shamim/QessasDB.mdb");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        // Only the int category is inserted into the WHERE clause; the table name comes from the
        // caller.
        Cursor cursor= db.rawQuery("SELECT ID, Title, Ayat FROM "+table+(categoryId!=-1?" WHERE (CatId ="+category+")":""), null);
        ArrayList<String> ayatList=new ArrayList<String>();
        ArrayList<String> titles=new ArrayList<String>();
        // Every row is read and filtered in Java, so the cost grows with the table size.
        while (cursor.moveToNext())
        {
            if (matchesKeyword(cursor.getString(1), keyword.toCharArray()))
            {
                titles.add(cursor.getString(1));
                ayatList.add(cursor.getString(2));
            }
        }
        searchResults=new String[titles.size()];
        searchListView.items=new String[searchResults.length];
        // New results always start scrolled to the top.
        searchListView.setScrollOffset(0.0f);
        Log.d("Count", ""+searchResults.length);
        for(int i=0;i<ayatList.size();i++)
        {
            searchResults[i]=ayatList.get(i);
            searchListView.items[i]=titles.get(i);
        }

        cursor.close();
        // The content height is recomputed from the new items before the redraw is requested.
        searchListView.updateContentHeight();
        searchListView.invalidate();
        db.close();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {

        // A non-blank search box is cleared first; otherwise a saved backIndex returns to the
        // category list.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (searchBox.getText().toString().trim().length()>0)
            {

                // Shrinks the box horizontally to 90% about its centre over 200 ms; fillAfter
                // keeps that shrunken look after the animation ends.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 1 ,  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
                scaleAnimation.setDuration(200);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {


                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // Clearing the text fires afterTextChanged with a blank box, which
                        // restores the category list.
                        searchBox.setText("");

                    }
                });
                searchBox.startAnimation(scaleAnimation);
                return true;
            }
            else if(backIndex>=0)
            {
                // Shows the category list again, scrolled to the saved item, and clears backIndex
                // so the next Back is not intercepted here.
                resetSearch();
                searchListView.scrollToItem(backIndex);
                backIndex=-1;
                return true;
            }
        }
        // Any other key, or Back with nothing to undo, goes to Activity's default handling.
        return super.onKeyDown(keyCode,event);
    }
}
