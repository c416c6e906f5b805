/*
 * Robolectric tests for the download catalogue, download service, download manager and delete
 * screens, run against a local StaticFileServer. setUp writes the catalogue as an SQLite file
 * served as 1.zip. It also points MainForm.storagePath at a temporary root whose Shamim folder
 * receives the files. The screens load in background work, so helpers poll the main looper until a
 * list or a finish appears, and the service is driven on the test thread through onHandleIntent.
 * The tests read the activities' fields directly, so those fields' names and meanings are part of
 * what is checked.
 */
package com.sollalin.Download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.ListActivity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sollalin.Shamim.MainForm;

import dataserver.StaticFileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	File served, data;
	StaticFileServer server;

	@Before
	public void setUp() throws IOException {
		served = temp.newFolder("served");
		// Files land in root/Shamim. storagePath is set to the parent, the same root the main code
		// joins with "/Shamim/".
		data = new File(temp.newFolder("root"), "Shamim");
		data.mkdirs();
		MainForm.storagePath = data.getParent();
		// The catalogue file exists before the server starts serving the folder.
		catalogue(new File(served, "1.zip"));
		server = new StaticFileServer(served);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The catalogue: two sections; the first holds the four data files, the second one clip. */
	static void catalogue(File file) {
		// Rows with ParentID 0 are the sections, Books (1) and Sounds (2). The other rows are
		// files: Text is the file name and ParentID names the section, so Books holds four files
		// and Sounds one.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE Articles (ID INTEGER, ParentID INTEGER, Title TEXT, Text TEXT, Size REAL)");
		Object[][] rows = { { 1, 0, "Books", null, null }, { 2, 0, "Sounds", null, null },
				{ 3, 1, "Estekhareh", "Estekhareh.mdb", 0.001 }, { 4, 1, "Other info", "OtherInfo.mdb", 0.001 },
				{ 5, 1, "Qessas", "QessasDB.mdb", 0.001 }, { 6, 1, "Unicode", "Unicode.mdb", 0.001 },
				{ 7, 2, "Clip", "clip.mp3", 0.001 } };
		for (Object[] row : rows)
			db.execSQL("INSERT INTO Articles VALUES (?, ?, ?, ?, ?)", row);
		db.close();
	}

	static void waitFor(BooleanSupplier done) {
		// At most 100 rounds. Each round advances the main looper's clock by 100 ms and sleeps 20
		// ms of real time so background threads can move. A condition that never holds just runs
		// out, and the caller's assertions then fail.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// A last idle runs whatever the final round posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the screen has loaded its list, or closed. */
	static void waitForList(final ListActivity activity) {
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// Done when the screen is closing, which is its error path, or once it has an
				// adapter.
				return activity.isFinishing() || activity.getListAdapter() != null;
			}
		});
	}

	ListViewActivity openCatalogue(String url) {
		ActivityController<ListViewActivity> controller = Robolectric.buildActivity(ListViewActivity.class);
		ListViewActivity activity = controller.get();
		// url is set between get and setup, so it is in place when onCreate runs.
		activity.url = url;
		controller.setup();
		waitForList(activity);
		return activity;
	}

	@Test
	public void catalogueListsSectionsMarksPresentFilesAndFilters() throws IOException {
		// An empty QessasDB.mdb counts as already downloaded.
		new File(data, "QessasDB.mdb").createNewFile();
		ListViewActivity activity = openCatalogue(server.url() + "1.zip");
		assertEquals(2, activity.topLayout.getChildCount());
		// the first section is open: its four files, the present one marked and not selectable
		assertEquals(4, activity.getListAdapter().getCount());
		assertTrue(activity.titles[2].startsWith("Qessas (دانلود شده)"));
		activity.getListView().performItemClick(null, 2, 2);
		// Clicking the marked row selects nothing.
		assertEquals(0, activity.selectedItems.size());
		activity.allButton.performClick();
		assertEquals(3, activity.selectedItems.size());
		// Select-all takes the three missing files; Qessas, ID 5, is not among the keys.
		assertNull(activity.selectedItems.get(5));
		activity.searchBox.setText("Uni");
		// The search box filters the open section by title.
		assertEquals(1, activity.getListAdapter().getCount());
		assertTrue(activity.titles[0].startsWith("Unicode"));
		activity.topLayout.getChildAt(0).performClick(); // buttons are added last to first: "Sounds"
		assertEquals(1, activity.titles.length);
		assertTrue(activity.titles[0].startsWith("Clip"));
	}

	/** Runs the service for one start intent as the system would, against the local server. */
	void runService(Intent intent) {
		ServiceController<DownloadManager.DownloadingService> service = Robolectric
				.buildService(DownloadManager.DownloadingService.class, intent);
		// baseUrl is set before create runs, so every request goes to the local server.
		service.get().baseUrl = server.url();
		// onHandleIntent runs on the test thread, so the whole download ends before this call
		// returns. The idle afterwards delivers what the service posted to the main thread.
		service.create().get().onHandleIntent(intent);
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int progress(DownloadManager manager, int row) {
		// Takes the row's DownloadItem from the manager's adapter; its progress field is the value
		// the tests compare.
		return ((DownloadItem) manager.listView.getAdapter().getItem(row)).progress;
	}

	@Test
	public void chosenFilesDownloadAndAMissingOneContinues() throws IOException {
		// Only Estekhareh is served, so the request for OtherInfo gets a 404.
		Files.write(new File(served, "Estekhareh.mdb").toPath(), new byte[3000]);
		ListViewActivity catalogue = openCatalogue(server.url() + "1.zip");
		catalogue.getListView().performItemClick(null, 0, 0);
		catalogue.getListView().performItemClick(null, 1, 1);
		// Rows 0 and 1 are chosen. Download closes the catalogue and starts DownloadManager, whose
		// intent is replayed next.
		catalogue.downloadButton.performClick();
		assertTrue(catalogue.isFinishing());
		DownloadManager manager = Robolectric.buildActivity(DownloadManager.class,
				shadowOf(catalogue).getNextStartedActivity()).setup().get();
		// The manager starts the service on setup, and its start intent is run here.
		runService(shadowOf(manager).getNextStartedService());
		assertEquals(3000, new File(data, "Estekhareh.mdb").length());
		assertFalse(new File(data, "OtherInfo.mdb").exists()); // 404
		// Progress 100 marks a finished row and -2 the failed one; the cancel button then becomes
		// the continue button.
		assertEquals(100, progress(manager, 0));
		assertEquals(-2, progress(manager, 1));
		assertEquals("ادامه دانلود", manager.cancelButton.getText().toString());
		// the file appears on the server; "continue" fetches it
		Files.write(new File(served, "OtherInfo.mdb").toPath(), new byte[2000]);
		// The same button now starts the service again.
		manager.cancelButton.performClick();
		runService(shadowOf(manager).getNextStartedService());
		assertEquals(2000, new File(data, "OtherInfo.mdb").length());
		assertEquals(100, progress(manager, 1));
		assertEquals("لیست دانلود ها - پایان دانلودها با موفقیت", manager.statusView.getText().toString());
	}

	@Test
	public void serviceCreatedInAFreshProcessDownloads() throws Exception {
		Files.write(new File(served, "clip.mp3").toPath(), new byte[100]);
		// a new process (the system starting the service again after the app was killed): nothing
		// has taken the broadcast manager yet
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The four extras are parallel arrays with one entry per file; dl_file_complete holds a
		// single false flag.
		runService(new Intent(RuntimeEnvironment.getApplication(), DownloadManager.DownloadingService.class)
				.putExtra("dl_file_names", new String[] { "clip.mp3" })
				.putExtra("dl_file_titles", new String[] { "Sounds - Clip" })
				.putExtra("dl_file_sizes", new float[] { 0.001f })
				.putExtra("dl_file_complete", new boolean[1]));
		assertEquals(100, new File(data, "clip.mp3").length());
	}

	static void confirmLatestDialog() {
		// Presses the confirm button of the newest SweetAlert dialog, then idles so the work of
		// its handler runs.
		ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cancelStopsTheServiceAndCloseAfterSuccessRelaunchesTheApp() throws IOException {
		Files.write(new File(served, "clip.mp3").toPath(), new byte[100]);
		// Started straight from an intent without dl_file_complete. setup starts the service, and
		// that intent is kept to compare with the stop.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadManager.class)
				.putExtra("dl_file_names", new String[] { "clip.mp3" })
				.putExtra("dl_file_titles", new String[] { "Sounds - Clip" })
				.putExtra("dl_file_sizes", new float[] { 0.001f });
		DownloadManager manager = Robolectric.buildActivity(DownloadManager.class, intent).setup().get();
		Intent started = shadowOf(manager).getNextStartedService();
		manager.cancelButton.performClick();
		confirmLatestDialog();
		// Confirmed cancelling stops that same service component, and the button then offers to
		// start again.
		assertEquals(started.getComponent(), shadowOf(manager).getNextStoppedService().getComponent());
		assertEquals("شروع دانلود", manager.cancelButton.getText().toString());
		manager.cancelButton.performClick(); // idle: starts again
		runService(shadowOf(manager).getNextStartedService());
		// After a run the close button shows its final label; pressing it finishes the manager and
		// starts MainForm.
		assertEquals("بستن", manager.closeButton.getText().toString());
		manager.closeButton.performClick();
		assertTrue(manager.isFinishing());
		assertEquals(MainForm.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
	}

	DataDelete openDelete() {
		ActivityController<DataDelete> controller = Robolectric.buildActivity(DataDelete.class);
		DataDelete activity = controller.get();
		// downloadUrl is set before setup, as in openCatalogue.
		activity.downloadUrl = server.url() + "1.zip";
		controller.setup();
		waitForList(activity);
		return activity;
	}

	@Test
	public void deleteListsDownloadedFilesDeletesTheChosenAndMainFormRechecks() throws Exception {
		for (String name : new String[] { "Estekhareh.mdb", "OtherInfo.mdb", "QessasDB.mdb", "Unicode.mdb" })
			new File(data, name).createNewFile();
		// dataFolderValid is set true by reflection so the test can see the delete reset it.
		Field valid = MainForm.class.getDeclaredField("dataFolderValid"); // MainForm's data check
		valid.setAccessible(true);
		valid.set(null, true);
		// Removes any 1.db from the app's external files folder so the screen starts without it.
		new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "1.db").delete();
		DataDelete activity = openDelete();
		assertEquals(4, activity.getListAdapter().getCount());
		// The same button selects all four files and then clears them.
		activity.selectAllButton.performClick(); // all, then none
		assertEquals(4, activity.selectedItems.size());
		activity.selectAllButton.performClick();
		assertEquals(0, activity.selectedItems.size());
		// Row 3 is Unicode.mdb, the fourth file of the section.
		activity.getListView().performItemClick(null, 3, 3);
		activity.deleteButton.performClick();
		confirmLatestDialog();
		assertFalse(new File(data, "Unicode.mdb").exists());
		assertTrue(new File(data, "QessasDB.mdb").exists());
		assertEquals("همه ی فایل های انتخابی با موفقیت حذف گردید", ShadowToast.getTextOfLatestToast());
		assertEquals(3, activity.getListAdapter().getCount());
		// Deleting one file brings the list to 3 and clears MainForm's flag.
		assertFalse((Boolean) valid.get(null));
		// the second section has no downloaded file: nothing to list
		activity.topLayout.getChildAt(0).performClick();
		assertEquals(0, activity.getListAdapter().getCount());
	}

	@Test
	public void catalogueCutShortIsNotKeptAndIsFetchedWholeNextTime() throws IOException {
		for (String name : new String[] { "Estekhareh.mdb", "OtherInfo.mdb", "QessasDB.mdb", "Unicode.mdb" })
			new File(data, name).createNewFile();
		new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "1.db").delete();
		// The test sets cut back to -1 further down, before the fetch that succeeds.
		server.cut = 5000; // the connection drops partway through the catalogue
		assertTrue(openCatalogue(server.url() + "1.zip").isFinishing());
		assertEquals("خطا در دریافت اطلاعات", ShadowToast.getTextOfLatestToast());
		// The delete screen closes with its own message, because the cut catalogue was not kept to
		// list files from.
		assertTrue(openDelete().isFinishing());
		assertEquals("هیچ فایلی برای حذف وجود ندارد", ShadowToast.getTextOfLatestToast());
		server.cut = -1;
		DataDelete activity = openDelete();
		assertFalse(activity.isFinishing());
		// With the cut off, the catalogue arrives whole and all four present files are listed.
		assertEquals(4, activity.getListAdapter().getCount());
	}

	@Test
	public void catalogueThatCannotBeFetchedToastsAndCloses() {
		// A name the server lacks makes the catalogue screen show a toast and close.
		ListViewActivity activity = openCatalogue(server.url() + "missing.zip");
		assertTrue(activity.isFinishing());
		assertEquals("خطا در دریافت اطلاعات", ShadowToast.getTextOfLatestToast());
	}
}
