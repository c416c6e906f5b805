/*
 * Checks that an exception thrown on a background thread, after MainForm has started, leaves a
 * stack-trace file in the data folder. The test installs sample data one folder below external
 * storage and starts the form, which moves storagePath to that folder. It then crashes a thread
 * and scans the folder for a report.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {
	@Test
	public void uncaughtExceptionWritesStackTraceIntoDataFolder() throws Exception {
		// the app is made first; MainForm's start then finds the data folder one folder down
		File root = new File(Environment.getExternalStorageDirectory(), "sub");
		File folder = SampleData.install(root);
		MainForm.storagePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		MainFormTest.start();
		assertEquals(root.getAbsolutePath(), MainForm.storagePath);
		Thread thread = new Thread(new Runnable() {
			public void run() {
				throw new IllegalStateException("crash report test");
			}
		});
		thread.start();
		// The uncaught-exception handler runs on the dying thread before it ends, so join returns
		// only once any report has been written.
		thread.join();
		boolean written = false;
		// A file counts only if its name is a timestamped report name (8 digits, underscore, 6
		// digits) and its text holds the thrown message.
		for (File report : folder.listFiles())
			written |= report.getName().matches("Shamim_\\d{8}_\\d{6}\\.stacktrace\\.txt")
					&& new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("crash report test");
		assertTrue(written);
	}
}
