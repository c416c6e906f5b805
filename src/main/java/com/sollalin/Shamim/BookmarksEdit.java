/*
 * Edits one bookmark note: it inflates notelayout, adds a save button, and when the intent carries
 * an id, fills the title and text fields from that Notes row. insertNote adds a row tied to a
 * verse id and updateNote rewrites the title and text of one row by id; each opens and closes the
 * database itself and reports success as a boolean.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

/**Activity for editing a bookmark note*/
public class BookmarksEdit extends Activity {

	/**height of screen*/
	float screenHeight;
	/**Help object for drawing texts*/
	TextMeasurer textMeasurer = new TextMeasurer(new Paint());
	/**background color*/
	int backgroundColor = Color.rgb(255, 251, 244);
	LinearLayout noteView;
	Typeface typeface;
	EditText titleEdit, textEdit;
	float screenWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (MainForm.fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (MainForm.keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		typeface = Typeface.createFromAsset(this.getAssets(), "t4.shm");
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		noteView = (LinearLayout) inflater
				.inflate(R.layout.notelayout, null);
		noteView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		titleEdit = (EditText) noteView.findViewById(R.id.titleEt);
		textEdit = (EditText) noteView.findViewById(R.id.textEt);
		titleEdit.setHint("عنوان نشانه");
		textEdit.setHint("توضیحات");
		Intent intent = this.getIntent();
		// Both extras default to -1; only when both are given does the note get that minimum width
		// and the text box half that height, e.g. height 800 gives 400.
		int width = intent.getIntExtra("width", -1);
		int height = intent.getIntExtra("height", -1);
		if (width != -1 && height != -1) {
			noteView.setMinimumWidth(width);
			textEdit.setMinHeight(height / 2);
		}
		LinearLayout buttonPlace = (LinearLayout) noteView
				.findViewById(R.id.okPlace);
		HintView okButton = new HintView(this);
		okButton.text = "k\u00c3\u00c4IU";
		okButton.pressed = true;
		// 50 dp converted to pixels for the current density, e.g. 100 px at density 2.
		int buttonHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50, getResources().getDisplayMetrics());
		okButton.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight));
		buttonPlace.addView(okButton);
		// -1 when the intent has no ayeh extra.
		verseId = intent.getIntExtra("ayeh", -1);
		// Save clicks go to BookmarksEditSaveListener, constructed with this activity.
		okButton.setOnClickListener(new BookmarksEditSaveListener(this));
		noteView.setBackgroundColor(Color.BLACK);
		this.noteId=this.getIntent().getIntExtra("id", -1);
		// Only an existing note, given by id, is loaded; otherwise the fields start with their
		// hints.
		if (noteId!=-1)
			loadNote(noteId);
		LinearLayout listPlace= (LinearLayout)noteView.findViewById(R.id.listPlace);
		setContentView(noteView);
	}

	/**
	 * verseId and noteId come from the intent, -1 meaning absent; title and text hold what
	 * loadNote read.
	 */
	int verseId = -1;
	String pendingText = "";
	String savedTitle = "";
	String savedText = "";
	int noteId=-1;
	String text="";
	String title="";
	void loadNote(int id){
		// The same file the alarm receiver reads: MainForm.databaseName in the app's external files
		// dir, created here if missing.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(this.getExternalFilesDir(null).getAbsoluteFile(),
				MainForm.databaseName), null);
		Cursor cr=db.rawQuery("SELECT [ID], [Title], [Text] FROM [Notes] WHERE [ID] ="+id, null);
		// With no matching row, title and text keep their current values.
		if (cr.moveToFirst()){
			title=cr.getString(1);
			text=cr.getString(2);
		}
		titleEdit.setText(title);
		textEdit.setText(text);
		cr.close();
		db.close();
	}
	boolean saved = false;

	boolean insertNote(String title, String text, int ayehId) {
		boolean res = false;
		try {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(this.getExternalFilesDir(null).getAbsoluteFile(),
					MainForm.databaseName), null);
			ContentValues values = new ContentValues();
			values.put("Title", title);
			values.put("Text", text);
			values.put("Ayeh", ayehId);
			// insert returns the new row id, or -1 on failure, so rowId>0 means a row was added.
			long rowId = db.insert("Notes", null, values);
			db.close();
			if (rowId>0)
				res = true;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), 1000).show();
		}
		return res;
	}

	boolean updateNote(String title, String text, int id) {
		boolean res = false;
		try {
			SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(this.getExternalFilesDir(null).getAbsoluteFile(),
					MainForm.databaseName), null);
			ContentValues values = new ContentValues();
			values.put("Title", title);
			values.put("Text", text);
			// The row count is 0 when no Notes row has that ID, which makes the result false.
			long rowCount = db.update("Notes", values,"ID="+id,null);
			db.close();
			if(rowCount>0)
				res = true;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), 1000).show();
		}
		return res;
	}

	@Override
	public void onAttachedToWindow() {
		// Same lock-screen flags as AlarmActivity, letting the editor show and keep the screen on
		// over a locked device.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}
}
