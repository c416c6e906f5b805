package com.sollalin.Shamim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TreesDoaTest {
	static void back(android.app.Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the n-th row's button of the dialog's own layout (TreesDoa's dialogs have no ids). */
	static void clickRow(AlertDialog dialog, int row) {
		ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
		((ViewGroup) layout.getChildAt(row)).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void trialBrowsesMonajatToAPassageFiltersItsLinesAndGoesBack() throws Exception {
		SampleData.install(Environment.getExternalStorageDirectory());
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		MainForm.createUserDatabase(RuntimeEnvironment.getApplication());
		TreesDoa t = Robolectric.buildActivity(TreesDoa.class, new Intent().putExtra("table", 7)).setup().get();
		String[] root = {"Monajat 1", "Monajat 2", "Monajat 3", "Monajat 4"};
		assertArrayEquals(root, t.chapterList.items);
		// the trial: demo dialog at start, its image closes it; only the fourth row opens
		AlertDialog demo = t.demoDialog;
		assertTrue(demo.isShowing());
		((ViewGroup) shadowOf(demo).getView()).getChildAt(0).performClick();
		assertFalse(demo.isShowing());
		t.chapterList.tapListener.onItemTap(0);
		assertNotSame(demo, t.demoDialog);
		assertTrue(t.demoDialog.isShowing());
		assertArrayEquals(root, t.chapterList.items);

		t.chapterList.tapListener.onItemTap(3);
		assertArrayEquals(new String[]{"Monajat 4.1", "Monajat 4.2", "Monajat 4.3", "Monajat 4.4"}, t.chapterList.items);
		t.chapterList.tapListener.onItemTap(3);
		clickRow(t.menuDialog, 0);
		assertTrue(t.inPassage);
		assertSame(t.rootLayout, t.passageView.getParent());
		assertEquals("First line#\nSecond line \u01ef#\nThird line#\n", t.passageView.rawText);
		back(t);
		assertFalse(t.inPassage);
		assertSame(t.rootLayout, t.chapterList.getParent());

		t.chapterList.tapListener.onItemTap(3);
		clickRow(t.menuDialog, 1);
		assertEquals("First line#\nThird line#\n", t.passageView.rawText);
		back(t);
		back(t);
		assertArrayEquals(root, t.chapterList.items);
	}
}
