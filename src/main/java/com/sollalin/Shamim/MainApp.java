/*
 * Application start-up. Settings are loaded first, so the statics hold the saved values in any
 * process. A CrashHandler then becomes the default handler and sends uncaught exceptions back to
 * handleUncaughtException, which writes the report through crashReport.
 */
package com.sollalin.Shamim;

import android.app.Application;

/**
 * The application: reads the settings (so the save helpers work in a process started by a
 * receiver) and reports uncaught exceptions into the data folder.
 */
public class MainApp extends Application {
	CrashReportHandler crashReport;

	@Override
	public void onCreate() {
		super.onCreate();
		MainForm.loadSettings(this);
		// Made before CrashHandler is installed, so it keeps the previous handler to end the process.
		crashReport = new CrashReportHandler(MainForm.storagePath + "/Shamim", null);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

	void handleUncaughtException(Thread thread, Throwable throwable) {
		// the data folder in force now: MainForm's start may have found or been given another
		crashReport.exportDirectory = MainForm.storagePath + "/Shamim";
		// The report is handed on only after its folder has been updated.
		crashReport.uncaughtException(thread, throwable);
	}
}
