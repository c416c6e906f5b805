/*
 * Builds the sample data folder for tests from the data/Shamim folder, read relative to the
 * working directory; install returns the folder it filled.
 */
package com.sollalin.Shamim;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds the sample data folder root/Shamim from data/Shamim: each NAME.sql script becomes the
 * SQLite file NAME, every other file is copied as it is.
 */
public class SampleData {
	public static File install(File root) throws IOException {
		File target = new File(root, "Shamim");
		target.mkdirs();
		for (File file : new File("data/Shamim").listFiles()) {
			String name = file.getName();
			if (name.endsWith(".sql")) {
				// Four chars strip ".sql", so "X.sql" becomes the database file "X".
				File db = new File(target, name.substring(0, name.length() - 4));
				// Deleting first makes the script run on an empty database, so a rerun does not
				// add duplicate rows.
				db.delete();
				SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(db, null);
				MainForm.runScript(database, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				database.close();
			} else {
				Files.copy(file.toPath(), new File(target, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return target;
	}
}
