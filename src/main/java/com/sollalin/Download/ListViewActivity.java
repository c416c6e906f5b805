/*
 * Browses a hierarchy of articles stored in an SQLite database in the app's external files
 * directory, showing one level at a time by ParentID, and lets the user select rows with a
 * positive Size for download. loadArticles fills parallel arrays (ids, titles, contents,
 * downloaded flags, sizes) for one level and resets the select-all state and button. Back climbs
 * one level through getParentId unless the current level is one of sectionIds; it then sets a new
 * ListViewAdapter over titles and scrolls back to the entry just left. toggleSelection keeps
 * allSelected and the select-all label in step with the adapter's selection count plus files
 * already on storage. Startup loading is handed to InfoLoadTask once all views are found.
 */
package com.sollalin.Download;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.sollalin.Shamim.MainForm;
import com.sollalin.Shamim.R;

import java.io.File;

public class ListViewActivity extends ListActivity  {
	public static boolean atRoot = true;
	LinearLayout rootView = null;
	/**
	 * articleIds, titles, contents, downloaded and sizes are parallel, one slot per row of the
	 * current level, and all are rebuilt by each loadArticles call.
	 */
	boolean[] downloaded;
	int[] articleIds;
	String[] titles = new String[0], contents;
	float[] sizes;
	private ActionMode actionMode;
	/**
	 * Counts rows of the current level whose file already exists; toggleSelection treats them as
	 * selected when deciding allSelected.
	 */
	private int downloadedCount = 0;
	float totalSize = 0;
	boolean allSelected = false;
	SparseArray<DownloadEntry> selectedItems = new SparseArray<DownloadEntry>();
	private String storagePath = "/sdcard/Shamim/";
	LinearLayout topLayout;
	HorizontalScrollView scroller;
	LinearLayout bottomLayout;
	Button downloadButton, allButton, currentSectionButton;
	EditText searchBox;
	/**
	 * Raised only around the code's own clearing of the search box in onKeyDown.
	 */
	boolean ignoreTextChange = false;
	/**
	 * Id of the parent whose children are listed; loadArticles sets it, and onKeyDown compares it
	 * with sectionIds.
	 */
	int currentId = 0;
	/**
	 * Row index saved for the posted ScrollToPositionRunnable.
	 */
	int scrollPosition = 0;
	Dialog dialog;
	String parentTitle = "";
	int parentId = 0;
	boolean hasDownloadable = false, loading = false;
	String databaseName = "1.db";

	int[] sectionIds;
	Context context = null;
	Typeface typeface;
	String url="http://www.example/1.zip";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (MainForm.fullScreen)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {}
		typeface = Typeface.createFromAsset(getAssets(), "t5.shm");

		rootView = (LinearLayout) this.getLayoutInflater().inflate( R.layout.activity_list_view, null);
		// Set before InfoLoadTask starts, so every isDownloaded check looks under MainForm's
		// storage path.
		storagePath = MainForm.storagePath + "/Shamim/";
		setContentView(rootView);

		context = this;
		getListView().setOnItemLongClickListener(new ItemLongClickListener(this));
		getListView().setOnItemClickListener(new ItemClickListener(this));

		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		downloadButton = (Button) findViewById(R.id.dlButton);
		downloadButton.setOnClickListener(new DownloadSelectedClickListener(this));
		allButton = (Button) findViewById(R.id.allButton);
		allButton.setOnClickListener(new SelectAllClickListener(this));

		allButton.setTypeface(typeface);
		allButton.setPaintFlags(allButton.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		downloadButton.setTypeface(typeface);
		downloadButton.setPaintFlags(downloadButton.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		scroller = (HorizontalScrollView) findViewById(R.id.SCROLLER_ID);
		searchBox = (EditText) findViewById(R.id.searchBox);
		searchBox.setHint("جستجو ");
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		// Started last because loading touches allButton and bottomLayout, which must be found
		// first.
		new InfoLoadTask(this).execute("");
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Sums the size of every selected entry; an empty selection gives 0.
	 */
	float getTotalSize() {
		float size = 0;
		for (int i = 0; i < selectedItems.size(); i++) {
			size += ((DownloadEntry) selectedItems.valueAt(i)).size;
		}
		return size;
	}

	/**
	 * With no sectionIds, every key gets default handling. For example, with sectionIds {1, 2} and
	 * currentId 5 whose parent is 2, Back loads level 2 and scrolls to the row with id 5.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (sectionIds == null || sectionIds.length < 1)
			return super.onKeyDown(keyCode, event);
		boolean atSectionLevel = false;
		// If currentId is in sectionIds the key gets default handling; otherwise Back goes up one
		// level and every other key is consumed.
		for (int i = 0; i < sectionIds.length; i++)
			if (currentId == sectionIds[i]) {
				atSectionLevel = true;
				break;
			}
		if (atSectionLevel) return super.onKeyDown(keyCode, event);
		else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				ignoreTextChange = true;
				searchBox.setText("");
				ignoreTextChange = false;
				// Saved before loadArticles overwrites currentId with the parent's id.
				int leftId = currentId;
				loadArticles(getParentId(currentId), "");
				setListAdapter(new ListViewAdapter(this, context, titles));
				// scroll back to the entry that was left
				for (int i = 0; i < articleIds.length; i++)
					if (leftId == articleIds[i]) {
						scrollPosition = i;
						// Posted to the list's queue, so the scroll runs after this key event has
						// been handled.
						getListView().post(new ScrollToPositionRunnable(this));
						break;
					}

				return true;
			}
			// Below section level, every key other than Back is consumed and does nothing.
			return true;
		}
	}

	/**
	 * Returns -1 when no row has this ID. The database is opened and closed on every call.
	 */
	int getParentId(int currId) {
		SQLiteDatabase db =SQLiteDatabase.openDatabase(
				new File(getExternalFilesDir(null), databaseName).getAbsolutePath(), null, 0);
		Cursor cursor = db.rawQuery("select ParentID from Articles where ID="
				+ currId, null);
		final int ParentIDIndex = 0;
		int parentID = -1;
		if (cursor.moveToNext()) parentID = cursor.getInt(ParentIDIndex);
		cursor.close();

		db.close();
		return parentID;
	}

	/**
	 * currentId becomes the id whose children are loaded. An empty search lists all children;
	 * otherwise the title must contain the text, which is bound as a parameter wrapped in %. For
	 * example, "ab" becomes "%ab%".
	 */
	void loadArticles(int parentID, String searchText) {
		parentId = parentID;
		currentId = parentId;
		SQLiteDatabase db =SQLiteDatabase.openDatabase(
				new File(getExternalFilesDir(null), databaseName).getAbsolutePath(), null, 0);
		Cursor cursor = null;
		if (searchText.length() == 0)
			cursor = db
			.rawQuery(
					"select ID, Title,Text,Size from Articles where ParentID="
							+ parentID + " ORDER BY [ID]", null);
		else
		cursor = db.rawQuery("select ID, Title,Text,Size from Articles where ParentID="
				+ parentID + " AND Title LIKE ? ORDER BY [ID]", new String[] { "%" + searchText + "%" });
		titles = new String[cursor.getCount()];
		articleIds = new int[cursor.getCount()];
		contents = new String[cursor.getCount()];
		downloaded = new boolean[cursor.getCount()];
		sizes = new float[cursor.getCount()];
		hasDownloadable = false;
		allSelected = false;
		allButton.setText("انتخاب همه");
		downloadedCount = 0;
		// allButton is removed here and added back at the front only if some row is downloadable,
		// so levels with nothing to download show no select-all button.
		bottomLayout.removeView(allButton);
		int p = 0;
		while (cursor.moveToNext()) {
			articleIds[p] = cursor.getInt(0);
			// A null Text leaves contents null, and isDownloaded then returns false for that row.
			if (cursor.getString(2) != null) contents[p] = cursor.getString(2).trim();
			titles[p] = cursor.getString(1).replace("\n", "").replace("\r", "");
			// Only rows with a positive size are downloadable; their Text is the file name under
			// storagePath, and files already present count toward downloadedCount.
			if (cursor.getFloat(3) > 0) {
				hasDownloadable = true;
				downloaded[p] = isDownloaded(contents[p]);
				if (downloaded[p]) {
					titles[p] += " (دانلود شده)";
					downloadedCount++;
				}
				sizes[p] = cursor.getFloat(3);

			}
			// The size line is appended whenever Size is not null, zero included. For example, 2.5
			// appends "2.50" on a new line.
			if (cursor.getString(3) != null)
				titles[p] += "\nحجم:" + String.format("%.02f", cursor.getFloat(3))
				+ "مگابایت";

			p++;
		}
		if (hasDownloadable) bottomLayout.addView(allButton, 0);
		cursor.close();

		db.close();
	}

	/**
	 * A file counts as downloaded when a file with that name exists under storagePath.
	 */
	boolean isDownloaded(String fileName) {
		if (fileName==null) return false;
		File f = new File(storagePath, fileName);
		return f.exists();
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position,
			long id) {
		// Clicks change the selection only while an action mode is set.
		if (actionMode != null) toggleSelection(position);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// ClickButtonRunnable runs half a second after the configuration change, on the thread
		// that handled it.
		new Handler().postDelayed(new ClickButtonRunnable(this), 500);
	}

	/**
	 * allSelected is true when selected rows plus already-downloaded rows cover every row. For
	 * example, 10 rows with 3 downloaded become all-selected once 7 are selected, and the button
	 * label switches.
	 */
	final void toggleSelection(int position) {
		ListViewAdapter adapter = (ListViewAdapter) this.getListAdapter();
		adapter.toggleItem(position);

		allSelected = adapter.getSelectedCount() + downloadedCount == articleIds.length;
		if (allSelected)
			allButton.setText("انتخاب هیچکدام");
		else
			allButton.setText("انتخاب همه");
	}
}
