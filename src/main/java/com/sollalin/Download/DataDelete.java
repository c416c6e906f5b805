/*
 * Lists article rows from the Articles table of a SQLite file in the app's external files
 * directory, shows only those whose files exist under the storage folder, and deletes the files
 * the user selects. loadArticles fills the parallel arrays titles, articleIds, texts, downloaded
 * and sizes for one parent level, and keepDownloaded then compacts them to the rows on disk. The
 * selection lives in selectedItems, whose DeleteItem values carry the file name and size that
 * deleteSelected and getSelectedSize read. The Back key climbs one level through getParentId and
 * reloads. onCreate must find bottomLayout and selectAllButton before anything calls loadArticles,
 * which edits both.
 */
package com.sollalin.Download;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.sollalin.Shamim.MainForm;
import com.sollalin.Shamim.R;

import java.io.File;

public class DataDelete extends ListActivity {
	/**
	 * Starts empty, not null; loadArticles and keepDownloaded replace all the parallel arrays
	 * together, so index i in each refers to the same list row.
	 */
	String[] titles = {};
	boolean[] downloaded;
	String[] texts;
	float[] sizes;
	int[] articleIds;
	int[] categoryIds;
	LinearLayout listLayout;
	Button deleteButton;
	Button currentCategoryButton;
	int currentParentId;
	Button selectAllButton;
	Context context;
	float totalSize = 0;
	boolean allSelected = false;
	/**
	 * Values are DeleteItem objects; only valueAt is read here, so the keys only need to be unique
	 * per item.
	 */
	android.util.SparseArray selectedItems = new android.util.SparseArray();
	public static boolean showTutorial = true;
	/**
	 * Overwritten in onCreate with MainForm.storagePath plus "/Shamim/" before the task that
	 * follows can run.
	 */
	private String storagePath = "/sdcard/Shamim/";

	/**
	 * Set true only around the programmatic searchBox.setText in onKeyDown.
	 */
	boolean suppressSearch = false;
	int scrollPosition = 0;
	String parentTitle = "";
	int lastParentId = 0;
	boolean hasDownloadable = false;
	String downloadUrl = "http://www.download.example/1.zip";
	String dbFileName = "1.db";
	boolean cancel = false;
	boolean downloading = false;
	LinearLayout topLayout;
	LinearLayout bottomLayout;
	android.widget.HorizontalScrollView scroller;
	android.widget.EditText searchBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which comes later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (MainForm.fullScreen) {
			getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		try {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception ex) {
		}
		// The typeface must be loaded before the two buttons below are given it.
		typeface = Typeface.createFromAsset(getAssets(), "t5.shm");

		listLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.activity_list_view, null);
		storagePath = MainForm.storagePath + "/Shamim/";
		setContentView(listLayout);

		context = this;
		getListView().setOnItemLongClickListener(
				new DataDeleteLongClickListener(this));
		getListView().setOnItemClickListener(
				new DataDeleteItemClickListener(this));

		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		deleteButton = (Button) findViewById(R.id.dlButton);
		deleteButton.setText("حذف");
		deleteButton.setOnClickListener(new DeleteConfirmClickListener(this));
		selectAllButton = (Button) findViewById(R.id.allButton);
		selectAllButton.setOnClickListener(new SelectAllClickListener2(this));
		selectAllButton.setTypeface(typeface);
		selectAllButton.setPaintFlags(selectAllButton.getPaintFlags()
				| android.graphics.Paint.SUBPIXEL_TEXT_FLAG);
		deleteButton.setTypeface(typeface);
		deleteButton.setPaintFlags(deleteButton.getPaintFlags()
				| android.graphics.Paint.SUBPIXEL_TEXT_FLAG);
		topLayout = (LinearLayout) findViewById(R.id.topLayout);
		scroller = (HorizontalScrollView) findViewById(R.id.SCROLLER_ID);
		searchBox = (EditText) findViewById(R.id.searchBox);
		searchBox.addTextChangedListener(new SearchTextWatcher2(this));
		// The task is started only after every view and listener above is in place.
		DownloadFileTask task = new DownloadFileTask(
				this);
		task.execute("");

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	final void deleteSelected() {
		// With nothing selected, a toast is shown and no file is touched.
		if (selectedItems.size()<1) {
			Toast.makeText(context, "هیچ فایلی برای حذف انتخاب نشده است", Toast.LENGTH_LONG)
					.show();
			return;
		}

		// Example: with three selected files and one failed delete, both flags end false and the
		// partial-failure toast is shown.
		boolean allSuccess=true;
		boolean allFailed=true;
		for (int i = 0; i < selectedItems.size(); i++) {
			if (!deleteStoredFile(((DeleteItem)selectedItems.valueAt(i)).fileName)) {
				allSuccess=false;
			}
			else allFailed=false;
		}
		if (allSuccess)
			Toast.makeText(context, "همه ی فایل های انتخابی با موفقیت حذف گردید", Toast.LENGTH_LONG).show();
		else if (allFailed){
			Toast.makeText(context, "خطا در حذف همه ی فایل ها", Toast.LENGTH_LONG).show();
		}
		else Toast.makeText(context, "خطا در حذف بعضی از فایل ها", Toast.LENGTH_LONG).show();
		// The list is refreshed only if at least one file was removed; currentCategoryButton must
		// already be assigned here or performClick throws a NullPointerException.
		if (!allFailed) {
			selectedItems.clear();
			currentCategoryButton.performClick();
			deleteButton.setText("حذف");
			MainForm.refreshData();
		}
	}

	/**
	 * A null name returns false; File.delete also returns false when the file is missing, so it
	 * counts as a failure.
	 */
	boolean deleteStoredFile(String fileName) {
		if (fileName == null)
			return false;
		File file = new File(storagePath, fileName);
		return file.delete();
	}

	/**
	 * Sums sizeMb over the current selection, for example 1.5 and 2.25 give 3.75.
	 */
	float getSelectedSize() {
		float size = 0;
		for (int i = 0; i < selectedItems.size(); i++) {
			size += ((DeleteItem)selectedItems.valueAt(i)).sizeMb;
		}
		return size;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A current parent listed in categoryIds gets the default key handling. Below that
		// level, keys other than Back are consumed.
		if (categoryIds != null && categoryIds.length >= 1) {
			for (int i = 0; i < categoryIds.length; i++)
				if (currentParentId == categoryIds[i])
					return super.onKeyDown(keyCode, event);
			if (keyCode != KeyEvent.KEYCODE_BACK)
				return true;
			// Go up one level and scroll to the entry we came from
			suppressSearch = true;
			searchBox.setText("");
			suppressSearch = false;
			// The child id is kept so its row can be found again in the parent's reloaded list.
			int currParent = currentParentId;
			// If the current id has no row, getParentId returns -1 and the rows with ParentID -1
			// are loaded.
			loadArticles(getParentId(currentParentId), "");
			setListAdapter(new com.sollalin.Download.DeleteListAdapter(this, context,
					titles));
			// Example: if the child sat at index 4 of the new articleIds, scrollPosition becomes 4
			// and the scroll is posted until the list has been laid out.
			for (int i = 0; i < articleIds.length; i++)
				if (currParent == articleIds[i]) {
					scrollPosition = i;
					getListView().post(
							new com.sollalin.Download.ScrollToSelectedRunnable(this));
					break;
				}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The parameter is reused for the result: the ParentID of the row with that ID, or -1 when
	 * none exists. The database is opened and closed on each call.
	 */
	int getParentId(int parentId) {
		File database = new File(getExternalFilesDir(null), dbFileName);
		String dbPath = database.getAbsolutePath();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, 0);
		Cursor cursor = db.rawQuery((new StringBuilder(
				"select ParentID from Articles where ID=")).append(parentId)
				.toString(), null);
		parentId = -1;
		if (cursor.moveToNext())
			parentId = cursor.getInt(0);
		cursor.close();
		db.close();
		return parentId;
	}

	// Keeps only the entries whose files are present on storage
	void keepDownloaded() {
		// After loadArticles, downloaded is true only for rows with a positive size whose file
		// exists. Every other row is dropped, including rows with no size.
		int size = 0;
		for (int i = 0; i < downloaded.length; i++)
			if (downloaded[i])
				size++;

		// Example: downloaded [true, false, true] gives size 2, and rows 0 and 2 move to positions
		// 0 and 1 of every new array.
		String newTitles[] = new String[size];
		int newIds[] = new int[size];
		String newTexts[] = new String[size];
		boolean newDownloaded[] = new boolean[size];
		float newSizes[] = new float[size];
		for (int i = 0, j = 0; i < downloaded.length;) {
			if (downloaded[i]) {
				newIds[j] = articleIds[i];
				newTitles[j] = titles[i];
				newTexts[j] = texts[i];
				newDownloaded[j] = downloaded[i];
				newSizes[j] = sizes[i];
				j++;
			}
			i++;
		}

		articleIds = newIds;
		titles = newTitles;
		texts = newTexts;
		sizes = newSizes;
		downloaded = newDownloaded;
	}

	/**
	 * Every call resets allSelected and removes the select-all button; the button is re-added at
	 * index 0 only if some row has a positive size.
	 */
	void loadArticles(int parentId, String searchText) {
		lastParentId = parentId;
		currentParentId = parentId;
		File database = new File(getExternalFilesDir(null), dbFileName);
		String dbPath = database.getAbsolutePath();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, 0);
		Cursor c;
		// An empty search leaves out the LIKE clause; otherwise the text is bound with % on both
		// sides, so "ab" matches any title containing "ab".
		if (searchText.length() == 0)
			c = db.rawQuery((new StringBuilder(
					"select ID, Title,Text,Size from Articles where ParentID="))
					.append(parentId).append(" ORDER BY [ID]").toString(), null);
		else
			c = db.rawQuery((new StringBuilder(
					"select ID, Title,Text,Size from Articles where ParentID="))
					.append(parentId).append(
							" AND Title LIKE ?")
					.append(" ORDER BY [ID]").toString(),
					new String[] { "%" + searchText + "%" });
		titles = new String[c.getCount()];
		articleIds = new int[c.getCount()];
		texts = new String[c.getCount()];
		downloaded = new boolean[c.getCount()];
		sizes = new float[c.getCount()];
		int i = 0;
		hasDownloadable = false;
		allSelected = false;
		selectAllButton
				.setText("انتخاب همه");
		bottomLayout.removeView(selectAllButton);
		for (i = 0; c.moveToNext(); i++) {
			articleIds[i] = c.getInt(0);
			// Text holds the file name; a null Text stays null, and fileExists then returns false.
			if (c.getString(2) != null)
				texts[i] = c.getString(2).trim();
			titles[i] = c.getString(1).replace("\n", "").replace("\r", "");
			// Only rows with a positive size are checked on disk and keep a size; other rows keep
			// downloaded false and size 0.
			if (c.getFloat(3) > 0) {
				hasDownloadable = true;
				downloaded[i] = fileExists(texts[i]);
				if (downloaded[i]) {
					titles[i] = (new StringBuilder(String.valueOf(titles[i])))
							.append(" (دانلود شده)").toString();
				}
				sizes[i] = c.getFloat(3);
			}
			// Any non-null Size, zero included, adds a size line; "%.02f" turns 1.5 into "1.50".
			if (c.getString(3) != null)
				titles[i] = (new StringBuilder(String.valueOf(titles[i])))
						.append("\nحجم:").append(String.format("%.02f",c.getFloat(3)))
						.append("مگابایت").toString();
		}

		if (hasDownloadable)
			bottomLayout.addView(selectAllButton, 0);
		c.close();
		db.close();
		// When no row has a positive size, keepDownloaded is skipped and every row stays listed,
		// including rows with no file.
		if (hasDownloadable)
			keepDownloaded();
	}

	boolean fileExists(String fileName) {
		// A null name counts as missing rather than throwing.
		if (fileName == null)
			return false;
		File file = new File(storagePath, fileName);
		return file.exists();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long rowId) {
		if (actionMode != null) {// update the selection
			toggleSelection(position);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The runnable runs 500 ms after the configuration change.
		new Handler().postDelayed(new com.sollalin.Download.ClickFirstButtonRunnable(this), 500);
	}
	Dialog dialog;
	Typeface typeface;

	private ActionMode actionMode;

	/**
	 * Toggle the selection state of an item and update the label of the
	 * select-all button accordingly.
	 *
	 * @param position Position of the item to toggle the selection state
	 */
	final void toggleSelection(int position) {
		// The cast requires the list adapter to be a DeleteListAdapter, as loadArticles' callers
		// in onKeyDown set it.
		DeleteListAdapter adapter =
				(DeleteListAdapter) getListAdapter();
		adapter.toggleItem(position);
		// Every listed row is a downloaded file, so all are picked when the adapter's count equals
		// the number of listed rows.
		allSelected = adapter.getSelectedCount() == articleIds.length;
		if (allSelected)
			selectAllButton.setText("انتخاب هیچکدام");
		else {
			selectAllButton
					.setText("انتخاب همه");
		}
	}


}
