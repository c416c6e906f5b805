package com.sollalin.Download;

/**
 * FINISHED_WITH_ERRORS and COMPLETED are end states; reordering the constants changes their
 * ordinal() values.
 */
public enum DownloadState {
	/**
	 * State is set to this enum constant when download has not started.
	 */
	NOT_STARTED,
	/**
	 * State is set to this enum constant when download is running.
	 */
	DOWNLOADING,
	/**
	 * State is set to this enum constant when download is stopped.
	 */
	PAUSED,
	/**
	 * State is set to this enum constant when download finished with errors.
	 */
	FINISHED_WITH_ERRORS,
	/**
	 * State is set to this enum constant when download is finished and no errors
	 * were encountered
	 */
	COMPLETED;
}
