/*
 * Checks the download menu against connectivity. With no active network, showDownloadMenu hides
 * its progress dialog once its check ends and shows a separate connection dialog without starting
 * anything. When Wi-Fi is then reported, that dialog's confirm button starts the ListViewActivity
 * catalogue with FLAG_ACTIVITY_CLEAR_TOP and both dialogs close. Sample data is installed and
 * storagePath set before MainFormTest.start(), because the form reads its files when it starts.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sollalin.Download.ListViewActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadMenuTest {
	@Test
	public void offlineShowsTheConnectionDialogAndRetryOnlineOpensTheCatalogue() throws Exception {
		File external = Environment.getExternalStorageDirectory();
		MainForm.storagePath = external.getAbsolutePath();
		SampleData.install(external);
		final MainForm form = MainFormTest.start();
		ConnectivityManager network = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info is how ConnectivityManager reports being offline.
		shadowOf(network).setActiveNetworkInfo(null);
		form.showDownloadMenu();
		// Polls until the progress dialog exists and is hidden, which marks the end of the
		// connectivity check.
		MainFormTest.waitFor(() -> form.progressDialog != null && !form.progressDialog.isShowing());
		Dialog connection = ShadowDialog.getLatestDialog();
		// The connection dialog must be a new dialog, not the progress dialog reused.
		assertNotSame(form.progressDialog, connection);
		assertTrue(connection.isShowing());
		assertNull(shadowOf(form).getNextStartedActivity());
		// a connection comes up; "retry" opens the catalogue
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		connection.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		// The catalogue starts only after the recheck succeeds, so the test polls for it rather
		// than reading the intent at once.
		MainFormTest.waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent started = shadowOf(form).getNextStartedActivity();
		assertEquals(ListViewActivity.class.getName(), started.getComponent().getClassName());
		// The flags must be equal exactly, so no flag other than FLAG_ACTIVITY_CLEAR_TOP may be
		// set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
		assertTrue(!connection.isShowing() && !form.progressDialog.isShowing());
	}
}
