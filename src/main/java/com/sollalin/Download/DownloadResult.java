package com.sollalin.Download;

import com.sollalin.Download.DownloadManager.DownloadingService;

/**
 * Holds only the service. Per-file outcomes travel through broadcastItem instead.
 */
class DownloadResult {
	final DownloadingService service;

	DownloadResult(DownloadingService ds) {
		service = ds;
	}
}
