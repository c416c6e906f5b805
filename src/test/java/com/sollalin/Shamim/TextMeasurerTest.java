/*
 * Checks that TextMeasurer.shapeText picks each letter's contextual form from the Map table of a
 * Unicode.mdb file that the test writes into a temporary Shamim folder. Rows for one character go
 * in form order, and the Converted column is the glyph the shaper emits. The static
 * MainForm.storagePath is set to the folder's parent before the measurer is built, and each shaped
 * result ends in \r\n as one line.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextMeasurerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shapeTextPicksTheFormOfEachLetter() throws Exception {
        File shamim = tmp.newFolder("Shamim");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(shamim, "Unicode.mdb"), null);
        // Glyph is left empty in every row; only Char and Converted carry data for these checks.
        db.execSQL("CREATE TABLE Map (Char TEXT, Glyph TEXT, Converted TEXT)");
        // rows in form order: beh isolated, final, initial, medial; dal isolated, final; fatha
        String[][] rows = {{"\u0628", "A"}, {"\u0628", "B"}, {"\u0628", "C"}, {"\u0628", "D"},
                {"\u062f", "E"}, {"\u062f", "F"}, {"\u064e", "m"}};
        for (String[] r : rows)
            db.execSQL("INSERT INTO Map VALUES (?, '', ?)", new Object[]{r[0], r[1]});
        db.close();
        MainForm.storagePath = tmp.getRoot().getAbsolutePath();

        TextMeasurer m = new TextMeasurer(new Paint());
        m.visualOrder = false; // keeps the rows as they are, each line reversed
        assertEquals("A\r\n", m.shapeText("\u0628"));
        // Three behs: the first takes initial C, the middle one medial D and the last final B;
        // with visualOrder off, C D B comes out reversed as BDC.
        assertEquals("BDC\r\n", m.shapeText("\u0628\u0628\u0628"));
        // dal never joins the next letter, so beh after it stays isolated
        assertEquals("AE\r\n", m.shapeText("\u062f\u0628"));
        // Beh before dal joins it, so beh is initial C and dal final F; reversed, that gives FC.
        assertEquals("FC\r\n", m.shapeText("\u0628\u062f"));
        // a combining mark between two letters does not break the join
        assertEquals("BmC\r\n", m.shapeText("\u0628\u064e\u0628"));
    }
}
