/*
 * Holds one selectable file's title, file name and size, which starts at zero.
 */
package com.sollalin.Download;

public class DownloadEntry {
	public String title;
	public String fileName;
	final ListViewActivity activity;
	public float size;
	
	public DownloadEntry(ListViewActivity lva) {
		activity = lva;
		size = 0;
	}
}
