package com.sollalin.Shamim;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Builds the sample data folder: every data/Shamim/NAME.sql becomes the SQLite file
 * root/Shamim/NAME (statements end with ";" at the end of a line); every other file is copied.
 */
public final class SampleData {
    public static final File SOURCE = new File("data/Shamim");

    private SampleData() {
    }

    /** Builds root/Shamim from the sample scripts and returns root. */
    public static File install(File root) throws IOException {
        File target = new File(root, "Shamim");
        target.mkdirs();
        File[] files = SOURCE.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".sql")) {
                    build(f, new File(target, f.getName().substring(0, f.getName().length() - 4)));
                } else {
                    Files.copy(f.toPath(), new File(target, f.getName()).toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return root;
    }

    /** Runs one script into a new SQLite file. */
    public static void build(File script, File db) throws IOException {
        db.delete();
        String sql = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
        SQLiteDatabase d = SQLiteDatabase.openOrCreateDatabase(db, null);
        try {
            for (String statement : sql.split(";\\s*\\n")) {
                if (!statement.trim().isEmpty()) {
                    d.execSQL(statement);
                }
            }
        } finally {
            d.close();
        }
    }
}
