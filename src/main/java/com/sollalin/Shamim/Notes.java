/*
 * Lists the notes stored in an SQLite database in the app's external files directory and sends the
 * user to NoteEdit to create or change one. onCreate builds a vertical layout of a title marquee,
 * an options button and a paged list. reloadNotes fills the list items and the parallel noteIds
 * array, and it runs again on resume and whenever NoteEdit returns. Listener classes built with
 * this activity drive selection, the two dialogs and the calls to deleteNote and exportNote by ID.
 * The static busy flag and appendTempNote are shared across instances and can be used from any
 * Context.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class Notes extends Activity {

	ScrollTextView headerView;
	/**
	 * Parallel to noteListView.items: list index i maps to the database ID noteIds[i], so both
	 * arrays are rebuilt together on every reload.
	 */
	int[] noteIds;
	ArrayAdapter noteAdapter;
	MarqueeView titleView;
	PagedListView noteListView;
	TextMeasurer paintHelper = new TextMeasurer(new Paint());
	/**
	 * Static, so it is shared by every instance; refreshTask copies it into the header.
	 */
	static String cachedText = "";
	float screenWidth;
	float screenHeight;
	
	/**
	 * Null when the listener classes call these methods from the list, because they were given
	 * this activity.
	 */
	boolean dirty = false;
	int backgroundColor = Color.rgb(0xff, 0xfb, 0xf4);
	/**
	 * Set only at the very end of onCreate, so the onResume that follows creation skips a second
	 * reload of the same data.
	 */
	boolean created = false;
	/**
	 * Index of the chosen list row, -1 until a listener sets it; showContextMenu drops its middle
	 * button when it is 0.
	 */
	int selectedIndex = -1;
	String tableName = "Notes";
	boolean editing = false;
	
	Handler handler = new Handler();
	/**
	 * Polls cachedText every 100 ms while it differs from the header text. Once they match, it
	 * removes its own pending posts and does not reschedule, so it has to be posted again to
	 * resume.
	 */
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			String t = cachedText;
			if (t.equals(headerView.text)) {
				handler.removeCallbacks(refreshTask);
				return;
			}
			headerView.text =t;
			headerView.textColor = Color.WHITE;
			headerView.backgroundColor = Color.rgb(0x99, 0xa0, 0x99);
			paintHelper.reversed=false;
			headerView.invalidate();
			handler.postDelayed(this, 100);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		MainForm.setupWindow(this.getWindow());
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (MainForm.fullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (MainForm.keepScreenOn) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		getIntent().getIntExtra("table", 0);
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(backgroundColor);
		headerView = new ScrollTextView(this);
		headerView.setLayoutParams(new LayoutParams(-1, -2));
		
		noteListView = new PagedListView(this);
		noteListView.useAltTypeface();
		List<String> items =new ArrayList<String>();
		items.add("");
		noteAdapter=new WordListAdapter(this,R.layout.custom_list,items);
		Resources r = this.getResources();
		BitmapFactory.Options op=new BitmapFactory.Options();
		op.inScaled=false;
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				r.getDisplayMetrics());
		int logoSize = (int) px;
		logoSize = logoSize * 3 / 2;
		if (logoSize > screenHeight / 9) {
			logoSize *= 0.80;
		}
		titleView = new MarqueeView(this);
		titleView.setMessage("S{HjjI\u00c4", false);
		rootLayout.addView(titleView);
		HintView optionsButton = new HintView(Notes.this);
		optionsButton.text = "k\u00c4k] S{HjjI\u00c4";
		optionsButton.pressed = true;
		px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		int buttonHeight = (int) px;
		optionsButton.setLayoutParams(new LayoutParams(-1, buttonHeight));
		optionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				showOptionsDialog();
			}
		});
		rootLayout.addView(optionsButton);
		 // Runs before the list is attached; noteListView and noteAdapter must already exist
		 // because reloadNotes writes to both.
		 reloadNotes();
		rootLayout.addView(noteListView);
		// Both listeners receive this activity, which lets them reach selectedIndex, noteIds, the
		// dialogs and the delete, export and open methods.
		noteListView.setTapListener(new NoteSelectionListener(this));
		noteListView.setLongPressListener(new NoteIndexChangeListener(this));
		noteListView.invalidate();
		setContentView(rootLayout);
		created = true;
	}

	LinearLayout rootLayout;

	AlertDialog dialog;
	int pendingId = -1;
	int clickCount = 0;
	/**
	 * Passes id -1, whereas openNote passes a real row ID; both use request code 1 and clear busy
	 * first.
	 */
	void openNewNote() {
		Notes.busy=false;
		Intent intent = new Intent(this, NoteEdit.class);
		intent.putExtra("id", -1);
		startActivityForResult(intent, 1);
	}
	void openNote(int id) {
		Notes.busy=false;
		Intent intent = new Intent(this, NoteEdit.class);		
		intent.putExtra("id", id);
		startActivityForResult(intent, 1);
	}

	Stack history = new Stack();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		reloadNotes();
		Notes.busy=false;
	}

	@Override
	protected void onResume() {
		// Skips only the onResume that comes straight after onCreate; later resumes pick up
		// changes made in other screens.
		if (created) {
			reloadNotes();
		}
		noteListView.invalidate();
		super.onResume();
	}

	/**
	 * Builds a dialog with a title and two buttons 40 dp high and six times as wide, e.g. 80 x 480
	 * px at density 2.0. The dialog is stored in the shared dialog field, which showContextMenu
	 * also overwrites, so listeners dismiss whichever was shown last.
	 */
	void showOptionsDialog() {
		Resources r = this.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				r.getDisplayMetrics());
		int buttonHeight = (int) px;
		int btnWidth = buttonHeight * 6;
		Typeface fc = Typeface.createFromAsset(this.getAssets(), "t5.shm");
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(new LayoutParams(btnWidth, LayoutParams.WRAP_CONTENT));

		TextView tvTitle = new TextView(this);
		tvTitle.getPaint().setTypeface(fc);
		tvTitle.setText(TextFormatter.format("S{HjjI\u00c4 \u00fdme"));
		tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvTitle.getPaint().setFlags(tvTitle.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		ll.addView(tvTitle);
		LinearLayout l2 = new LinearLayout(this);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setPadding(10, 10, 10, 10);
		l2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		HintView b = new HintView(this);
		b.setLayoutParams(new LayoutParams(btnWidth, (int) px));
		b.setText("\u00be\u00b1M");
		b.setOnClickListener(new NotesCommandClickListener(this));
		l2.addView(b);
		ll.addView(l2);

		 l2 = new LinearLayout(this);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setPadding(10, 10, 10, 10);
		l2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		 b = new HintView(this);
		b.setLayoutParams(new LayoutParams(btnWidth, (int) px));
		b.setText("o\u00c3i");
		b.setOnClickListener(new DismissDialogClickListener(this));
		l2.addView(b);
		ll.addView(l2);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(ll);
		dialog = builder.create();
		dialog.show();

	}

	
	/**
	 * Opens the database for this call only and deletes by ID. It returns true only when at least
	 * one row was removed; any exception is shown as a toast and gives false.
	 */
	boolean deleteNote(int id) {
		boolean result = false;
		try {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
					this.getExternalFilesDir(null).getAbsoluteFile(),
					MainForm.databaseName), null);
			long rowCount = db.delete("Notes", "ID=" + id, null);
			db.close();
			
			if (rowCount > 0) {

				result = true;

			}

		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), 1000).show();
		}

		return result;
	}

	/**
	 * Reads the note's title and text, then writes the text as UTF-8 to a .txt file named after
	 * the title at the root of external storage. If no row matches, both stay empty, so an empty
	 * file named .txt is written. It returns false after a toast when the file cannot be created
	 * or written.
	 */
	boolean exportNote(int id) {
		boolean retval = false;
		String title = "";
		String text = "";
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				this.getExternalFilesDir(null).getAbsoluteFile(),
				MainForm.databaseName), null);
		Cursor cur = db.rawQuery("SELECT [ID], [Title], [Text] FROM [Notes] WHERE [ID] ="
				+ id, null);
		if (cur.moveToFirst()) {
			title = cur.getString(1);
			text = cur.getString(2);
		}
		cur.close();
		db.close();
		FileOutputStream fos;
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		File myFile = new File(path, title + ".txt");
		// pick a file name that is not taken yet
		int counter = 0;
		while (myFile.exists()) {
			counter++;
			myFile = new File(path, title + "_" + counter + ".txt");
		}
		try {
			fos = new FileOutputStream(myFile);
		} catch (FileNotFoundException e) {
			Toast.makeText(getApplicationContext(),
					"خطا در ساخت فایل",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			return retval;
		}
		
		OutputStreamWriter osw;
		try {
			osw = new OutputStreamWriter(fos,"UTF-8" );
			osw.write(text);
			osw.flush();
			osw.close();
			fos.close();
			
		} catch (UnsupportedEncodingException e) {
			Toast.makeText(getApplicationContext(),
					"خطا در ساخت فایل",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			
			return retval;
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(),
					"خطا در ساخت فایل",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			
			return retval;
		} finally {
			try {
				fos.close(); // already closed when the text was written
			} catch (IOException e) {
			}
		}
		Toast.makeText(getApplicationContext(),
				"فایل با نام\n" + myFile.getName() + "\nدر حافظه اصلی ذخیره شد",
				Toast.LENGTH_SHORT).show();
		return true;
		
	}

	/**
	 * Action dialog for the selected note: share, a middle action shown only when selectedIndex is
	 * not 0, and delete. Every listener receives this activity and reads the selection from it.
	 */
	void showContextMenu() {

		Resources r = this.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				r.getDisplayMetrics());
		int buttonHeight = (int) px;
		int btnWidth = buttonHeight * 6;
		Typeface.createFromAsset(this.getAssets(), "t1.shm");
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setLayoutParams(new LayoutParams(btnWidth, LayoutParams.WRAP_CONTENT));
		LinearLayout l2 = new LinearLayout(this);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setPadding(10, 10, 10, 10);
		l2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		HintView b = new HintView(this);

		b.setLayoutParams(new LayoutParams(btnWidth, (int) px));
		b.setText("y\u00c4Ho\u00c4\u00bb");
		b.setOnClickListener(new NoteShareClickListener(this));
		l2.addView(b);
		ll.addView(l2);
		if (selectedIndex != 0) {
			l2 = new LinearLayout(this);
			l2.setOrientation(LinearLayout.HORIZONTAL);
			l2.setPadding(10, 10, 10, 10);
			l2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			b = new HintView(this);
			b.setLayoutParams(new LayoutParams(btnWidth, (int) px));
			b.setText("\u00fdme");
			b.setOnClickListener(new DismissAndClearClickListener(this));
			l2.addView(b);
			ll.addView(l2);
		}
		l2 = new LinearLayout(this);
		l2.setOrientation(LinearLayout.HORIZONTAL);
		l2.setPadding(10, 10, 10, 10);
		l2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		b = new HintView(this);
		b.setLayoutParams(new LayoutParams(btnWidth, (int) px));
		b.setText("\u00c2\u00b9T\u00b6 \u00ae\u00c4I\u00ce \u00bdo\u00c3il");
		b.setOnClickListener(new NoteDeleteClickListener(this));
		l2.addView(b);
		ll.addView(l2);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(ll);
		dialog = builder.create();
		dialog.show();

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	/**
	 * Empties the items first, so a query with no rows leaves an empty list. It keeps only notes
	 * whose Ayeh is NULL or negative.
	 */
	void reloadNotes() {
		noteListView.items = new String[0];
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(
				this.getExternalFilesDir(null).getAbsoluteFile(),
				MainForm.databaseName), null);
		noteAdapter.clear();
		Cursor cur = db.rawQuery(
				"SELECT ID, Title FROM [Notes] where Ayeh is NULL Or Ayeh<0",null);
		int noteCount =cur.getCount();
		if (noteCount<1){
			cur.close();
			db.close();
			return;
		}
		noteIds = new int[noteCount];
		// Sized from getCount, so the loop below fills every slot exactly once.
		noteListView.items = new String[noteCount];
		int i = 0;
		// visualOrder is true only while the titles are being copied in.
		paintHelper.visualOrder = true;
		while (cur.moveToNext()) {
			noteListView.items[i] = cur.getString(1);
			noteIds[i] = cur.getInt(0);
			i++;

		}
		cur.close();
		paintHelper.visualOrder = false;
		// Called after the items are in place, so the height is computed from the new titles.
		noteListView.updateContentHeight();
		cur.close();
		db.close();

	}
	
    /**
     * Static, so it is shared by all instances; openNewNote, openNote and onActivityResult clear
     * it.
     */
    static boolean busy = false;
	
	// appends the text with a time stamp to the note with ID 1
	static void appendTempNote(String text, Context c) {
		try {
			SQLiteDatabase mydatabase = SQLiteDatabase.openOrCreateDatabase(
					new File(c.getExternalFilesDir(null).getAbsoluteFile(),
							MainForm.databaseName), null);			
			
			 ContentValues cv = new ContentValues();
	            cv.put("Title", "یادداشت موقت");
	            cv.put("Text", text);
			String now = new SimpleDateFormat("HH:mm:ss").format(new Date());
	            	// The appended block starts with a newline and then the date from
	            	// DeviceInfo.currentDate(), an HH:mm:ss time, dashes and the text. The block
	            	// is bound as a parameter, so quotes in the text need no escaping. If no row
	            	// has ID 1, the update changes nothing and raises no error.
	            	String selSql = "Update [Notes] Set [Text]=[Text] || ? where ID=1";
	            	mydatabase.execSQL(selSql,
	            			new Object[]{"\n"+DeviceInfo.currentDate()+" "+now+"-------\n" + text});
			mydatabase.close();
		} catch (Exception ex) {
			Toast.makeText(c, "خطا در ذخیره یادداشت", Toast.LENGTH_SHORT).show();
			Log.d("Notes", String.valueOf(ex.getMessage()));
		}
	}
	
}
