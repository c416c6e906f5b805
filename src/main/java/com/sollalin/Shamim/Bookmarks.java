/*
 * Lists saved notes that point to an ayeh, plus an optional last-read entry built from settings,
 * and opens the reading screen for a chosen entry. onCreate builds a vertical layout of a marquee
 * header, an options button and a paged list, then fills the list through reloadBookmarks. That
 * method also runs again on resume and whenever the note editor returns. It keeps three parallel
 * arrays in step: ids, ayehNumbers and the list's item strings, with index 0 reserved for the
 * last-read entry when it exists. The tap, long-press and button listeners all receive this
 * activity, and the menu methods read shared fields such as selectedPosition and dialog rather
 * than taking parameters.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class Bookmarks extends Activity {
	
	ScrollTextView notesList;

        /**
         * The root holds, in order, the header, the options button and the bookmark list.
         */
        LinearLayout root;
        MarqueeView header;
        PagedListView bookmarkList;
		/**
		 * Ascending running totals of ayeh counts, starting at 0 and ending at 6236. Entry i is
		 * the last ayeh before group i+1, so group i covers suraEnds[i-1]+1 through
		 * suraEnds[i].
		 */
		short suraEnds[] = new short[]{0, 7, 293, 493, 669, 789, 954,1160, 1235, 1364, 1473, 1596, 1707, 1750, 1802, 1901,2029,2140,2250,2348,2483,2595,2673,2791,2855,2932,3159,3252,3340,3409,3469,3503,3533,3606,3660,3705,3788,3970,4058,4133,4218,4272,4325,4414,4473,4510,4545,4583,4612,4630,4675,4735,4784,4846,4901,4979,5075,5104,5126,5150,5163,5177,5188,5199,5217,5229,5241,5271,5323,5375,5419,5447,5475,5495,5551,5591,5622,5672,5712,5758,5800,5829,5848,5884,5909,5931,5948,5967,5993,6023,6043,6058,6079, 6090, 6098, 6106, 6125, 6130, 6138, 6146, 6157, 6168, 6176, 6179, 6188, 6193, 6197, 6204, 6207, 6213, 6216, 6221, 6225, 6230, 6236};
        
        // Returns the first index whose cumulative ayeh count reaches the given ayeh, or -1 if out of range
        int findSura(int ayeh) {
            // The range guard matters because ayeh 0 would otherwise match the 0 sentinel and
            // return index 0. Inside the range, ayeh 7 returns 1 and ayeh 8 returns 2.
            if (ayeh >= 1 && ayeh <= 6236) {
                for (int i = 0; i < suraEnds.length; i++) {
                    if (ayeh <= suraEnds[i]) {
                        return i;
                    }
                }
                return -1;
            }
            return -1;
        }
        
    float screenWidth;
    float screenHeight;
    /**
     * This is static, so it is shared by every instance; it is cleared both before the editor is
     * launched and after it returns.
     */
    static boolean isEditing = false;
    static String pendingText = "";
    
    /**
     * Its visualOrder flag is switched on only while reloadBookmarks builds the list labels.
     */
    TextMeasurer renderer = new TextMeasurer(new Paint());
    boolean initialized = false;
    int backgroundColor = Color.rgb(255, 251, 244);
    AlertDialog dialog;
	ArrayAdapter adapter;
	/**
	 * Index into ids and ayehNumbers, with -1 meaning nothing is selected; when hasLastRead is
	 * true, position 0 is the last-read row.
	 */
	int selectedPosition = -1;
        /**
         * Parallel to bookmarkList.items and rebuilt by each reload; for the last-read row ids
         * holds -1.
         */
        int[] ids;
        int[] ayehNumbers;
        Handler handler = new Handler();
        Runnable pendingAction = new PendingAction(this);
	
    String tableName = "Notes";
	String titleText = "";

	Stack history = new Stack();
	/**
	 * reloadBookmarks declares locals with these same names, so these fields stay -1 there.
	 */
	int lastPage = -1;
	int lastAyeh = -1;
    int pageIndex = 0;
    boolean loading = false;
    /**
     * Set by reloadBookmarks when both last-read settings are present; it decides whether row 0 is
     * the last-read entry and whether showNoteMenu adds its extra rows.
     */
    boolean hasLastRead = false;

    public Bookmarks() {
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, which is the last step here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        Window window = getWindow();
        // The shared MainForm settings shape the window before any content is attached.
        MainForm.setupWindow(window);
        if (MainForm.fullScreen)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(MainForm.keepScreenOn)
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        Intent i = getIntent();
        i.getIntExtra("table", 0);
        
        // Screen size is stored in pixels; the height is used below to bound the logo size.
        DisplayMetrics m = getResources().getDisplayMetrics();
        screenWidth = m.widthPixels;
        screenHeight = m.heightPixels;
        
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        {
            notesList = new ScrollTextView(this);
            notesList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            bookmarkList = new PagedListView(this);
            bookmarkList.useAltTypeface();
            // The adapter starts with one empty string; reloadBookmarks clears it on every run.
            List<String> wl = new ArrayList<String>();
            wl.add("");
            adapter = new WordListAdapter(this, R.layout.custom_list, wl);
            Resources resources = getResources();
            final BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inScaled = false;
            // Integer math: at density 2.0, 45dp is 90px, and 90 * 3 / 2 gives 135.
            int logoSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, resources.getDisplayMetrics()) * 3 / 2;
            // The size is compared with a ninth of the screen height; on a screen 1280px tall that
            // is about 142, so 135 does not exceed it.
            if(logoSize > screenHeight / 9) {
                int scaledLogoSize = (int) (logoSize * 0.8);
            }
            header = new MarqueeView(this);
            header.setMessage("I\u00c0 \u00be\u00baIz\u00ba", false);
            root.addView(header);
            HintView optionsButton = new HintView(this);
            optionsButton.text = "k\u00c4k] S{HjjI\u00c4";
            optionsButton.pressed = true;
            // At density 2.0 the 50dp button height becomes 100px.
            final int HEADER_HEIGHT = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            optionsButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEADER_HEIGHT));
            optionsButton.setOnClickListener(new HeaderClickListener(this));
            root.addView(optionsButton);
            // This must come after adapter and bookmarkList are created, because reloadBookmarks
            // clears the adapter and replaces the list's items.
            reloadBookmarks();
        }
        // The list is added after the header and button, so it sits below them in the vertical
        // layout.
        root.addView(bookmarkList);
        bookmarkList.setTapListener(new ItemClickListener2(this));
        bookmarkList.setLongPressListener(new ItemLongClickListener(this));
        bookmarkList.invalidate();

        setContentView(root);
    }

    void openNewNote() {
        isEditing = false;
        Intent intent = new Intent(this, NoteEdit.class);
        // Passes -1 where editNote passes a real note id. The request code 1 sends the result back
        // to onActivityResult.
        intent.putExtra("id", -1);
        startActivityForResult(intent, 1);
    }

    void editNote(int noteId) {
        isEditing = false;
        Intent intent = new Intent(this, NoteEdit.class);
        intent.putExtra("id", noteId);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reload ignores requestCode and resultCode, so a cancelled edit also refreshes the
        // list.
        reloadBookmarks();
        isEditing = false;
    }

    void showOptionsDialog() {
        Resources resources = getResources();
        // Buttons are 40dp tall and six times as wide; at density 2.0 that is 80 by 480 px.
        final int bsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources.getDisplayMetrics());
        final int bw = bsize * 6, bh = bsize;
        // The typeface is loaded again from the assets on every call.
        final Typeface tf = Typeface.createFromAsset(getAssets(), "t5.shm");
        LinearLayout popup = new LinearLayout(this);
        popup.setOrientation(LinearLayout.VERTICAL);
        popup.setGravity(Gravity.CENTER);
        popup.setLayoutParams(new ViewGroup.LayoutParams(bw, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(this);
        titleView.getPaint().setTypeface(tf);
        titleView.setText(TextFormatter.format("\u00be\u00baIz\u00ba \u00fdme"));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The subpixel flag is ORed into the view's existing paint flags, so those flags are kept.
        titleView.getPaint().setFlags(titleView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        popup.addView(titleView);

        LinearLayout row1 = new LinearLayout(this);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setPadding(10, 10, 10, 10);
        row1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        {
            HintView btn = new HintView(this);
            btn.setLayoutParams(new ViewGroup.LayoutParams(bw, bh));
            btn.setText("\u00be\u00b1M");
            btn.setOnClickListener(new NewNoteClickListener(this));
            row1.addView(btn);
        }
        popup.addView(row1);

        LinearLayout row2 = new LinearLayout(this);
        row2.setOrientation(LinearLayout.HORIZONTAL);
        row2.setPadding(10, 10, 10, 10);
        row2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        {
            HintView btn = new HintView(this);
            btn.setLayoutParams(new ViewGroup.LayoutParams(bw, bh));
            btn.setText("o\u00c3i");
            btn.setOnClickListener(new CloseDialogListener(this));
            row2.addView(btn);
        }
        popup.addView(row2);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(popup);
        // The field is overwritten on each call, so only the most recently shown dialog stays
        // reachable through it.
        dialog = builder.create();
        dialog.show();
    }

    boolean deleteNote(int noteId) {
    	boolean result = false;
        SQLiteDatabase db;
        try {
            // The database file lives in the app's external files directory under the name held by
            // MainForm.
            db = SQLiteDatabase.openOrCreateDatabase(new File(getExternalFilesDir(null).getAbsoluteFile(), MainForm.databaseName), null);
            // The id is placed straight into the where clause. The method returns true only if at
            // least one row was removed.
            long rows = db.delete("Notes", "ID=" + noteId, null);
            db.close();
            if (rows > 0)
                result = true;
        } catch (Exception e) {
            // Any failure, including an open error, shows the message as a toast and leaves the
            // result false.
            Toast.makeText(this, e.getMessage(), 1000).show();
        }
        return result;
    }
	
	void openPage(int ayehNumber) {
    	// The index from findSura is 1-based, since entry 0 is only the sentinel. Ayeh 10 sends
    	// page 2 and ayeh 9, because the ayeh extra is zero-based. An out-of-range ayeh yields
    	// page -1.
    	int sura = findSura(ayehNumber);
        Intent intent = new Intent(Bookmarks.this, MultiRes.class);
        intent.putExtra("page", sura);
        intent.putExtra("ayeh", ayehNumber - 1);
        startActivity(intent);
	}

    void showNoteMenu() {
        Resources resources = getResources();
        final int bsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, resources.getDisplayMetrics());
        final int bw = bsize * 6, bh = bsize;
        LinearLayout popup = new LinearLayout(this);
        popup.setOrientation(LinearLayout.VERTICAL);
        popup.setGravity(Gravity.CENTER);
        popup.setLayoutParams(new ViewGroup.LayoutParams(bw, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row1 = new LinearLayout(this);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        row1.setPadding(10, 10, 10, 10);
        row1.setGravity(Gravity.CENTER);
        {
            HintView btn = new HintView(this);
            btn.setLayoutParams(new ViewGroup.LayoutParams(bw, bh));
            btn.setText("\u00be\u00c4A \u00b7jo\u00a8 pIM");
            btn.setOnClickListener(new EditNoteClickListener(this));
            row1.addView(btn);
        }
        popup.addView(row1);

        // When the selected row is the last-read entry (position 0 with hasLastRead), only the
        // first button is offered.
        if (!hasLastRead || selectedPosition != 0) {
            LinearLayout row2 = new LinearLayout(this);
            row2.setOrientation(LinearLayout.HORIZONTAL);
            row2.setPadding(10, 10, 10, 10);
            row2.setGravity(Gravity.CENTER);
            {
                HintView btn = new HintView(this);
                btn.setLayoutParams(new ViewGroup.LayoutParams(bw, bh));
                btn.setText("RId\u00c3\u00f2\u00bcU y\u00c4I\u00b5\u00ba");
                btn.setOnClickListener(new DeleteNoteClickListener(this));
                row2.addView(btn);
            }
            popup.addView(row2);

            LinearLayout row3 = new LinearLayout(this);
            row3.setOrientation(LinearLayout.HORIZONTAL);
            row3.setPadding(10, 10, 10, 10);
            row3.setGravity(Gravity.CENTER);
            {
                HintView btn = new HintView(this);
                btn.setLayoutParams(new ViewGroup.LayoutParams(bw, bh));
                btn.setText("\u00fdme");
                btn.setOnClickListener(new BookmarksCloseListener(this));
                row3.addView(btn);
            }
            popup.addView(row3);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(popup);
        dialog = builder.create();
        dialog.show();
    }
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
    	// Settings are loaded first so that reloadBookmarks reads the current last_page and
    	// last_ayeh values.
    	MainForm.loadSettings(getApplicationContext());
    	reloadBookmarks();
    	bookmarkList.invalidate();
        super.onResume();
        
    }
    
    void reloadBookmarks() {
        SQLiteDatabase db;
        Cursor c;
        // The items are reset first, so when n stays 0 the list shows nothing. In that case ids
        // and ayehNumbers keep their previous contents.
        bookmarkList.items = new String[0];
        new File(MainForm.storagePath, "Shamim");
        db = SQLiteDatabase.openOrCreateDatabase(new File(getExternalFilesDir(null).getAbsoluteFile(), MainForm.databaseName), null);
        adapter.clear();
        // Only notes with a positive Ayeh are listed.
        c = db.rawQuery("SELECT ID, Title, Ayeh FROM [Notes] where Ayeh is not NULL And Ayeh>0", null);
        int n = c.getCount();
        int lastPage = MainForm.getIntSetting("last_page", -1);
        int lastAyeh = MainForm.getIntSetting("last_ayeh", -1);
        // Both settings must differ from -1. Only lastAyeh is stored, and lastPage serves only as
        // a presence check.
        if(lastPage != -1 && lastAyeh != -1) {
            n++;
            hasLastRead = true;
        }
        if (n >= 1) {
            ids = new int[n];
            ayehNumbers = new int[n];
            bookmarkList.items = new String[n];
            int i = 0;
            // With three notes and a last-read entry, n is 4: row 0 is last-read and the notes
            // fill rows 1 to 3 in cursor order.
            if(hasLastRead) {
                ids[0] = -1;
                ayehNumbers[0] = lastAyeh;
                bookmarkList.items[0] = "آخرین مشاهده  " + formatAyehLabel(ayehNumbers[0]);
                i = 1;
            }
            // The renderer's visual ordering stays on only while the labels are built and is
            // switched off again once the loop ends.
            renderer.visualOrder = true;
            while (c.moveToNext()) {
                ids[i] = c.getInt(0);
                ayehNumbers[i] = c.getInt(2);
                bookmarkList.items[i] = c.getString(1) + " " + formatAyehLabel(ayehNumbers[i]);
                i++;
            }
            c.close();
            renderer.visualOrder = false;
            // This runs after every item string is set, so the computed height covers all the
            // rows.
            bookmarkList.updateContentHeight();
        }
        c.close();
        db.close();
    }

    /**
     * The ayeh must be in 1..6236, so that findSura returns 1 or more and sura - 1 is a valid
     * index. The number shown is the position within its group. For example, ayeh 10 falls in
     * group 2 and shows 10 - 7 = 3.
     */
    String formatAyehLabel(int ayeh) {
        int sura = findSura(ayeh);
        TextFormatter fmt = new TextFormatter();
        // suraEnds[sura - 1] is the end of the previous group. The label table is also 0-based, so
        // it is read at sura - 1.
        return "(" + (ayeh - suraEnds[sura - 1]) + " " + fmt.convert(PageView2.labelTable[sura - 1], false) + ")";
    }
}
