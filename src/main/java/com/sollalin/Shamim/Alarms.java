/*
 * Shows the reminder list and lets the user add reminders and switch them on or off. Every change
 * opens the user database, writes to the Alarms table and closes it again. The change then goes to
 * the one Alarm instance: a new or re-enabled reminder is scheduled and a disabled one is
 * cancelled. After an add, showAlarms rebuilds the check-box list from the table, sorted by time.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;

import java.io.File;
import java.util.Locale;

/**
 * یادآورها: edits the Alarms table of the user database (title, hour, minute, active) and
 * schedules or cancels each reminder through Alarm.
 */
public class Alarms extends Activity {
	/**
	 * Holds one check box per stored reminder; showAlarms empties and refills it.
	 */
	LinearLayout alarmView;
	EditText titleBox;
	NumberPicker hourPicker, minutePicker;
	Handler handler = new Handler();
	/**
	 * This single Alarm instance does all scheduling and cancelling for this screen.
	 */
	Alarm alarm = new Alarm();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainForm.setupWindow(getWindow());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		titleBox = new EditText(this);
		titleBox.setHint("عنوان");
		layout.addView(titleBox);
		// A NumberPicker starts at 0, so hours run 0 to 23 and minutes 0 to 59.
		hourPicker = addPicker(layout, 23);
		minutePicker = addPicker(layout, 59);
		MainForm.addButton(layout, "افزودن", new View.OnClickListener() {
			public void onClick(View v) {
				addAlarm(titleBox.getText().toString(), hourPicker.getValue(), minutePicker.getValue());
			}
		});
		// Only the reminder list sits in the ScrollView, so the title, pickers and add button stay
		// in place while a long list scrolls.
		alarmView = new LinearLayout(this);
		alarmView.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(alarmView);
		layout.addView(scroll);
		setContentView(layout);
		showAlarms();
	}

	NumberPicker addPicker(LinearLayout layout, int max) {
		NumberPicker picker = new NumberPicker(this);
		picker.setMaxValue(max);
		layout.addView(picker);
		return picker;
	}

	/**
	 * Each call opens a new connection to the file in the app's external files folder, and every
	 * caller closes it right after use.
	 */
	SQLiteDatabase openDatabase() {
		return SQLiteDatabase.openOrCreateDatabase(new File(getExternalFilesDir(null).getAbsoluteFile(),
				MainForm.databaseName), null);
	}

	void addAlarm(String title, int h, int m) {
		ContentValues row = new ContentValues();
		row.put("Title", title);
		row.put("Hour", h);
		row.put("Min", m);
		// Time is h * 100 + m, so 7:05 gives 705 and 13:30 gives 1330, and ordering by Time orders
		// by clock time.
		row.put("Time", h * 100 + m);
		row.put("IsActive", 1);
		SQLiteDatabase db = openDatabase();
		// insert returns the new row's ID (or -1 if the insert fails), and that ID is what Alarm
		// receives for this reminder.
		int id = (int) db.insert("Alarms", null, row);
		db.close();
		alarm.scheduleAlarm(this, title, id, h, m);
		// The list is rebuilt so the new row appears in its time order.
		showAlarms();
	}

	void setActive(int id, String title, int h, int m, boolean active) {
		SQLiteDatabase db = openDatabase();
		// Only the IsActive flag changes; the title and time come from the values captured for the
		// row.
		db.execSQL("UPDATE Alarms SET IsActive=? WHERE ID=?", new Object[] { active ? 1 : 0, id });
		db.close();
		if (active)
			alarm.scheduleAlarm(this, title, id, h, m);
		else
			alarm.cancelAlarm(this, id);
	}

	/** One check box per row: its text is the title and time, its tick is IsActive. */
	void showAlarms() {
		// Clearing first makes each call replace the rows instead of adding to them.
		alarmView.removeAllViews();
		SQLiteDatabase db = openDatabase();
		Cursor cr = db.rawQuery("select ID, Title, Hour, Min, IsActive from Alarms order by Time", null);
		while (cr.moveToNext()) {
			// These final locals are fresh on every pass, so each row's listener keeps its own id,
			// title and time.
			final int id = cr.getInt(0), h = cr.getInt(2), m = cr.getInt(3);
			final String title = cr.getString(1);
			// Locale.US keeps ASCII digits and zero padding, so hour 7 and minute 5 show as 07:05;
			// the box is ticked before its listener is set, so building the list calls no
			// setActive.
			MainForm.addCheckBox(alarmView, String.format(Locale.US, "%s  %02d:%02d", title, h, m),
					cr.getInt(4) == 1, new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton box, boolean active) {
							setActive(id, title, h, m, active);
						}
					});
		}
		cr.close();
		db.close();
		// ViewRefresher is posted to this activity's main-thread handler, so it runs after the
		// rebuild has finished.
		handler.post(new ViewRefresher(this));
	}
}
