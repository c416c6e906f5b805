/*
 * A folder-picking dialog. navigateTo or refresh lists the entries of currentPath, keeping only
 * folders when showFiles is false, and sorts them with StringComparator. It then replaces any open
 * dialog with a new one. DirectoryClickListener, OkClickListener and BackKeyListener all get this
 * browser, so they can change currentPath and call refresh again or report the path.
 */
package com.sollalin.Shamim;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The folder picker: a dialog listing the folders (and, if shown, the files) of currentPath. A tap
 * on an entry opens it, Back climbs one level, OK reports currentPath to pathSelectedListener.
 */
public class FileBrowser {
	final Context context;
	PathSelectedListener pathSelectedListener;
	/**
	 * The listing starts at the file-system root until navigateTo is called.
	 */
	String currentPath = "/";
	boolean showFiles = true;
	AlertDialog dialog;

	public FileBrowser(Context context, PathSelectedListener pathSelectedListener) {
		this.context = context;
		this.pathSelectedListener = pathSelectedListener;
	}

	public void setShowFiles(boolean showFiles) {
		this.showFiles = showFiles;
	}

	public void navigateTo(String path) {
		currentPath = path;
		refresh();
	}

	/** Builds and shows the listing of currentPath in place of the one shown before. */
	@SuppressWarnings("unchecked")
	public void refresh() {
		List<String> names = new ArrayList<String>();
		// listFiles gives null for a path that is not a readable folder, which leaves the list
		// empty.
		File[] files = new File(currentPath).listFiles();
		if (files != null)
			for (File file : files)
				if (showFiles || file.isDirectory())
					names.add(file.getName());
		Collections.sort(names, new StringComparator(this));
		// The old dialog is dismissed, so each navigation step leaves exactly one listing on
		// screen.
		if (dialog != null)
			dialog.dismiss();
		dialog = new AlertDialog.Builder(context)
				.setTitle(currentPath)
				.setAdapter(new SingleLineAdapter(this, context, android.R.layout.select_dialog_item,
						android.R.id.text1, names), new DirectoryClickListener(this))
				.setPositiveButton(android.R.string.ok, new OkClickListener(this))
				.setNegativeButton(android.R.string.cancel, null)
				.setOnKeyListener(new BackKeyListener(this))
				.show();
	}
}
