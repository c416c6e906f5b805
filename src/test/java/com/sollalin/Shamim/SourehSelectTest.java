/*
 * Robolectric tests of SourehSelect's search dialog, its bottom buttons and its demo dialog, with
 * the sample data installed into external storage. The search dialog is reached by touching the
 * title, and its row holds a sura-name box, a page-number box and a Go button; a choice there
 * closes the dialog and starts MultiRes, read back through MultiResTest.next. setUp sets MainForm
 * statics, including hideDemos, so a demo appears only in the test that turns it on. pick polls
 * the name box because its suggestions arrive after the text is set.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SourehSelectTest {

	@Before
	public void setUp() throws Exception {
		SampleData.install(Environment.getExternalStorageDirectory());
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		MainForm.translationFile = "no_trans";
		MainForm.hideDemos = true;
	}

	static SourehSelect open() {
		return Robolectric.buildActivity(SourehSelect.class).setup().get();
	}

	// the title's touch opens the search dialog: sura-name box, page-number box, Go button
	static ViewGroup search(SourehSelect s) {
		MultiResTest.touch(s.titleView, 5, 5, MotionEvent.ACTION_UP);
		assertTrue(s.searchDialog.isShowing());
		// The row is the parent of the first visible AutoCompleteTextView in the dialog's content.
		return (ViewGroup) find(s.searchDialog.findViewById(android.R.id.content), AutoCompleteTextView.class).getParent();
	}

	static View find(View v, Class<?> type) {
		// Only visible views count, so hidden views of the same type are passed over.
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE)
			return v;
		// Depth-first: the first visible match in child order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), type) != null)
				return find(((ViewGroup) v).getChildAt(i), type);
		return null;
	}

	static MultiRes reader(Intent i) {
		return Robolectric.buildActivity(MultiRes.class, i).setup().get();
	}

	@Test
	public void typedPageNumberStartsTheReaderAtThatPage() {
		SourehSelect s = open();
		ViewGroup box = search(s);
		AutoCompleteTextView page = (AutoCompleteTextView) box.getChildAt(1);
		View go = box.getChildAt(2);
		assertEquals(View.GONE, go.getVisibility());
		// 1..604 only: 605 and 0 are refused
		page.setText("605");
		// A number out of range is refused, leaving the box empty.
		assertEquals("", page.getText().toString());
		page.setText("0");
		assertEquals("", page.getText().toString());
		page.setText("2");
		assertEquals(View.VISIBLE, go.getVisibility());
		page.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertFalse(s.searchDialog.isShowing());
		Intent i = MultiResTest.next();
		// osmanPageNumber counts from zero: typed page 2 gives 1 and page 604 gives 603.
		assertEquals(1, i.getIntExtra("osmanPageNumber", -1));
		// The reader opened at that page starts in sura 2.
		assertEquals(2, reader(i).suraNumber);
		box = search(s);
		page = (AutoCompleteTextView) box.getChildAt(1);
		page.setText("604");
		box.getChildAt(2).performClick();
		assertFalse(s.searchDialog.isShowing());
		assertEquals(603, MultiResTest.next().getIntExtra("osmanPageNumber", -1));
	}

	@Test
	public void goOnAnEmptyPageBoxKeepsTheDialog() {
		SourehSelect s = open();
		AutoCompleteTextView page = (AutoCompleteTextView) search(s).getChildAt(1);
		page.onEditorAction(EditorInfo.IME_ACTION_GO);
		assertTrue(s.searchDialog.isShowing());
		assertNull(MultiResTest.next());
	}

	@Test
	public void pageDigitsTypedMidTextOrOverASelectionAreChecked() {
		SourehSelect s = open();
		AutoCompleteTextView page = (AutoCompleteTextView) search(s).getChildAt(1);
		page.requestFocus();
		// Keys go through the focused box as typing would, so the same checks apply to each digit.
		type(page, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_4);
		// 604 between the digits is a page; 640 would not be
		page.setSelection(1);
		type(page, KeyEvent.KEYCODE_0);
		assertEquals("604", page.getText().toString());
		// typed over the whole number, the new digit is the page
		page.selectAll();
		type(page, KeyEvent.KEYCODE_5);
		assertEquals("5", page.getText().toString());
	}

	static void type(View v, int... keys) {
		for (int key : keys) {
			v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
	}

	@Test
	public void suraNameSearchStartsTheReaderAtThatSura() {
		SourehSelect s = open();
		pick(s, "بق", 1, 0);
		Intent i = MultiResTest.next();
		assertEquals(2, i.getIntExtra("page", -1));
		assertEquals(2, reader(i).suraNumber);
		// typed with the Arabic yeh: یونس, یوسف; the second is sura 12
		pick(s, "\u064aو", 2, 1);
		assertEquals(12, MultiResTest.next().getIntExtra("page", -1));
	}

	static void pick(SourehSelect s, String typed, int hits, int row) {
		AutoCompleteTextView name = (AutoCompleteTextView) search(s).getChildAt(0);
		name.requestFocus();
		name.setText(typed);
		// Suggestions are filtered after setText, so the count is polled for up to 100 short
		// idles.
		for (int n = 0; n < 100 && name.getAdapter().getCount() != hits; n++)
			MultiResTest.idle(10);
		assertEquals(hits, name.getAdapter().getCount());
		// Passing null views with row as both position and id picks that suggestion.
		name.getOnItemClickListener().onItemClick(null, null, row, row);
		assertFalse(s.searchDialog.isShowing());
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void bookmarksAndAlarmsButtonsStartTheirScreens() {
		SourehSelect s = open();
		MultiResTest.idle(100);
		ViewGroup bottom = s.table.findViewById(R.id.bottomPlace);
		Class<?>[] screens = { Bookmarks.class, Alarms.class };
		for (int i = 0; i < 2; i++) {
			View button = bottom.getChildAt(i);
			int[] at = new int[2];
			button.getLocationOnScreen(at);
			// shown below the list, whole, on the screen
			assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= s.table.getRootView().getHeight());
			MultiResTest.touch(button, 5, 5, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
			MultiResTest.idle(100);
			assertEquals(screens[i].getName(), MultiResTest.next().getComponent().getClassName());
		}
	}

	@Test
	public void demoShowsOnceUnlessDemosAreHidden() {
		open();
		// With hideDemos set in setUp, the first open shows no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());
		MainForm.hideDemos = false;
		MainForm.showSourehDemo = true;
		SourehSelect s = open();
		assertTrue(s.demoDialog.isShowing());
		// Showing the demo clears showSourehDemo, so the next open creates no demo dialog.
		assertFalse(MainForm.showSourehDemo);
		// Clicking the image in the demo closes it.
		find(s.demoDialog.findViewById(android.R.id.content), ImageView.class).performClick();
		assertFalse(s.demoDialog.isShowing());
		assertNull(open().demoDialog);
	}
}
