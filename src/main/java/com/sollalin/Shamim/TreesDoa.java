/*
 * Activity that browses one table of a read-only SQLite database as a tree of titled rows, chosen
 * by the table intent extra. loadChildren fills chapterList with the rows under a parent and keeps
 * their IDs in rowIds. Back leaves a shown passage first; otherwise, below the root, it reloads
 * the parent level and scrolls to a position popped from history. At the root Back falls through
 * to default handling. Without the full version a demo image dialog opens on start.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class TreesDoa extends Activity {

    ScrollTextView2 passageView;
    /**
     * Lines that contain this character count as separator lines in markLines.
     */
    char separatorChar = 495;
    PagedListView chapterList;
    int backgroundColor = Color.rgb(255, 251, 244);
    Context appContext;
    ArrayAdapter listAdapter;
    AlertDialog menuDialog;
    float screenHeight;
    float screenWidth;
    TextMeasurer textPainter = new TextMeasurer(new Paint());
    MarqueeView titleView;
    String[] titles = new String[]{"\u00b7Ao\u00a4 \u00b3I\u00b1\u00f8H", "\u00c2\u00baAo\u00a4 RI\u00b2I\u00a3\u00b6",
            "\u00aeGI\u00f1\u00ce \u00bb JHjA", "\u00b7Ao\u00a4 \u00c1I\u00c0\u00aeX\u00b6", "\u00b7Ao\u00a4 }~\u00a4",
            "gwIQ \u00bb ywoQ", "\u00b3I\u00a7eH", "RI]I\u00b9\u00b6"};
    LinearLayout rootLayout;
    /**
     * True while passageView stands in place of chapterList; onKeyDown uses it to decide what Back
     * does.
     */
    boolean inPassage = false;
    String[] tableNames = new String[]{"Aelam", "Articles", "DanestaniHa", "Amsal", "Qesas", "Porsesh", "Ahkam", "Monajat"};
    int tableId = -1;
    /**
     * Parallel to chapterList.items: rowIds[i] is the database ID of the row listed at position i.
     */
    int[] rowIds;
    String currentTable = "";
    boolean hasPending = false;
    /**
     * ParentID of the level now shown, or -1; Back loads this level.
     */
    int parentId = -1;
    int currentId = -1;
    /**
     * ParentID of the top level; Back stops climbing here.
     */
    int rootId = 0;
    AlertDialog demoDialog;
    /**
     * Raw stack of list positions; onKeyDown casts each pop to Integer, so only Integers may be
     * pushed, one for every level left below the root.
     */
    Stack history = new Stack();
    String currentTitle = "";
    Random random = new Random();
    String currentText = "";

    /**
     * Appends '#' and a newline to each line, keeping lines with separatorChar only when markEmpty
     * is true. Example: "a\nb" plus separatorChar with markEmpty false gives "a#\n"; split also
     * drops trailing empty lines.
     */
    String markLines(String text, boolean markEmpty) {
        String[] lines = text.split("\n");
        StringBuilder builder = new StringBuilder();

        for (String line : lines) {
            if (line.contains("" + separatorChar)) {
                if (markEmpty) {
                    builder.append(line + '#' + '\n');
                }
            } else {
                builder.append(line + '#' + '\n');
            }
        }

        return builder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.appContext = this;
        MainForm.setupWindow(this.getWindow());

        if (MainForm.fullScreen) {
            // FLAG_FULLSCREEN is passed as both value and mask.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (MainForm.keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Defaults to 0 without the extra; it indexes titles and tableNames directly, so it must
        // lie in 0..7.
        tableId = getIntent().getIntExtra("table", 0);

        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(backgroundColor);

        passageView = new ScrollTextView2(this);
        passageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        chapterList = new PagedListView(this);
        List<String> list = new ArrayList<String>();
        // A single empty entry seeds the adapter, which loadChildren clears on every load.
        list.add("");
        listAdapter = new WordListAdapter(this, R.layout.custom_list, list);

        Resources r = getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        int stepSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, r.getDisplayMetrics());
        stepSize *= 3;
        stepSize /= 2;

        if (stepSize > screenHeight / 9) {
            stepSize *= 0.80;
        }

        titleView = new MarqueeView(this);
        titleView.setMessage(titles[tableId], false);

        chapterList.setTapListener(new BrowserItemSelectListener(this));
        currentTable = tableNames[tableId];
        if (currentTable != null) {
            // Loads the top level, rows whose ParentID equals rootId.
            loadChildren(rootId, currentTable, "");
        }

        rootLayout.addView(titleView);
        rootLayout.addView(chapterList);

        setContentView(rootLayout);

        // Trial builds show the demo image over the list.
        if (!MainForm.isFullVersion) {
            showDemoDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Lists rows whose ParentID equals the given id, filling chapterList.items and rowIds at the
     * same indices. condition is pasted inside the WHERE parentheses, so it must begin with an
     * operator such as " AND". Afterwards the field parentId holds the parent of the shown level,
     * or -1 when the id has no row, as for a root with no own record.
     */
    void loadChildren(int parentId, String table, String condition) {
        // Set first so onKeyDown can tell whether the level shown is the root.
        currentId = parentId;
        listAdapter.clear();
        Cursor cursor = null;
        // Opened read-only on every call and closed before returning.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(new File(this.getExternalFilesDir(null).getAbsoluteFile(), MainForm.databaseName).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        if (condition == "") {
            cursor = database.rawQuery("SELECT ID, Title FROM " + table + " WHERE (ParentID =" + parentId + ")", null);
        } else {
            // condition is spliced after the id: " AND X=1" with id 5 gives WHERE (ParentID =5 AND
            // X=1).
            cursor = database.rawQuery("SELECT ID, Title FROM " + table + " WHERE (ParentID =" + parentId + condition + ")", null);
        }

        String line = "";
        currentText = "";

        // Sized from the row count before iterating, so index stays within both arrays.
        rowIds = new int[cursor.getCount()];

        chapterList.items = new String[rowIds.length];
        Log.d("Count", "" + rowIds.length);

        int index = 0;
        while (cursor.moveToNext()) {
            line = cursor.getString(1);
            // Line breaks are removed so each title fits one list row.
            line = line.replace("\n", "");
            line = line.replace("\r", "");
            chapterList.items[index] = line;
            rowIds[index] = cursor.getInt(0);
            index++;
        }

        cursor.close();
        // Looks up the shown level's own row to find its parent, the level Back will load.
        Cursor parentCursor = database.rawQuery("SELECT ParentID FROM " + table + " WHERE (ID =" + parentId + ")", null);
        if (parentCursor.moveToNext()) {
            this.parentId = parentCursor.getInt(0);
        } else {
            this.parentId = -1;
        }

        // Refreshes the list's scroll extent after items was replaced.
        chapterList.updateContentHeight();
        parentCursor.close();
        database.close();
    }

    /**
     * Reads Text and Title of the row with the given ID into currentText and currentTitle; the
     * loop runs at most once, and with no match both keep their previous values.
     */
    void loadText(int id, String table) {
        SQLiteDatabase database = SQLiteDatabase.openDatabase(new File(this.getExternalFilesDir(null).getAbsoluteFile(), MainForm.databaseName).getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        Cursor cursor = database.rawQuery("SELECT ID, Text, Title FROM " + table + " WHERE (ID =" + id + ")", null);
        Log.d("WORD", "" + id);
        Log.d("WORD", "" + id);
        Log.d("WORD", "" + id);
        while (cursor.moveToFirst()) {
            currentText = cursor.getString(1);
            currentTitle = cursor.getString(2);
            break;
        }

        cursor.close();
        database.close();
    }

    /**
     * Builds a 240dp-wide dialog with two 40dp-high buttons, one per row, wired to
     * TrueFilterClickListener and FalseFilterClickListener, and keeps it in menuDialog.
     */
    void showOptionsDialog() {
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int dialogWidth = itemHeight * 6;
        Typeface typeface = Typeface.createFromAsset(getAssets(), "t1.shm");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout rowLayout;

        rowLayout = new LinearLayout(this);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setPadding(10, 10, 10, 10);
        rowLayout.setGravity(Gravity.CENTER);

        HintView rowButton = new HintView(this);
        rowButton.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, itemHeight));
        rowButton.setText("\u00be\u00b5]oU IM y\u00c4I\u00b5\u00ba");
        rowButton.setOnClickListener(new TrueFilterClickListener(this));
        rowLayout.addView(rowButton);

        layout.addView(rowLayout);

        rowLayout = new LinearLayout(this);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setPadding(10, 10, 10, 10);
        rowLayout.setGravity(Gravity.CENTER);

        rowButton = new HintView(this);
        rowButton.setLayoutParams(new ViewGroup.LayoutParams(dialogWidth, itemHeight));
        rowButton.setText("\u00be\u00b5]oU \u00b7\u00bbkM y\u00c4I\u00b5\u00ba");
        rowButton.setOnClickListener(new FalseFilterClickListener(this));
        rowLayout.addView(rowButton);
        layout.addView(rowLayout);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        menuDialog = builder.create();
        menuDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inPassage) {
                if (passageView != null) {
                    // Stops a pending fling from running on a view about to be removed.
                    passageView.handler.removeCallbacks(passageView.flingRunnable);
                }
                rootLayout.removeView(passageView);
                rootLayout.addView(chapterList);
                if (tableId >= 0 && tableId < titles.length) {
                    titleView.setMessage(titles[tableId], true);
                }

                inPassage = false;
                return true;
            } else {

                // currentId of -1 or rootId means the top level, where Back goes to default
                // handling. Otherwise the parent level is reloaded and the position saved when it
                // was left is popped and scrolled to.
                if (currentId != -1 && currentId != rootId) {
                    loadChildren(parentId, currentTable, "");
                    int savedIndex = (Integer) history.pop();
                    chapterList.scrollToItem(savedIndex);
                    Log.d("pop", savedIndex + "");

                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a dialog holding only the demo image, in a 240dp square layout; tapping the image runs
     * DialogDismissClickListener with this activity.
     */
    void showDemoDialog() {
        int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, appContext.getResources().getDisplayMetrics());
        imageSize *= 6;

        LinearLayout layout = new LinearLayout(appContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));

        ImageView demoImage = new ImageView(appContext);
        demoImage.setImageResource(R.drawable.demodoa);
        demoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        demoImage.setAdjustViewBounds(true);
        layout.addView(demoImage);

        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setView(layout);
        demoDialog = builder.create();
        demoDialog.show();

        demoImage.setOnClickListener(new DialogDismissClickListener(this));
    }
}
