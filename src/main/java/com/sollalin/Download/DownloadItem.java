/*
 * Renders the title with its percent, or an error label when progress is negative.
 */
package com.sollalin.Download;

public class DownloadItem {
	String title;
	int progress;
	@Override
	public String toString() {
		if(progress < 0) {
			return title + " - " + "خطا در دانلود";
		}
		return title + " - " + progress + " %";
	}
}
