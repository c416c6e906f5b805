/*
 * Checks that TextMeasurer.persianFilter, used as an EditText input filter, lets the first text
 * through unchanged and drops appends made of a Latin letter, of a digit, or that mix a Latin
 * letter with another character.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterOnlyFilterTest {

    @Test
    public void searchBoxTakesPersianAndRejectsLatinAndDigits() {
        // the search boxes of Tafsir, Farhang and Trees2 are set up this way
        EditText box = new EditText(Robolectric.buildActivity(Activity.class).setup().get());
        // Every later append to the Editable passes through this filter.
        box.setFilters(new InputFilter[]{TextMeasurer.persianFilter});
        box.getText().append("\u0633\u064e\u0644\u0627\u0645 \u067e\u0698\u0648\u0647\u0634");
        assertEquals("\u0633\u064e\u0644\u0627\u0645 \u067e\u0698\u0648\u0647\u0634", box.getText().toString());
        box.getText().append("a");
        box.getText().append("5");
        box.getText().append("\u06a9a");
        // The two-character append adds nothing, so the filter drops a chunk as a whole rather
        // than keeping its acceptable part.
        assertEquals("\u0633\u064e\u0644\u0627\u0645 \u067e\u0698\u0648\u0647\u0634", box.getText().toString());
    }
}
