/*
 * Carries the service back from a finished FileDownloadTask call.
 */
package com.sollalin.Download;


class DownloadResult {
	final DownloadManager.DownloadingService service;

	DownloadResult(DownloadManager.DownloadingService ds) {
		service = ds;
	}
}
