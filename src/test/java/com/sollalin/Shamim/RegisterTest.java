/*
 * Checks that Register fills its three boxes from the name, mob and email extras and, on its
 * button, finishes with RESULT_OK and an intent holding the edited values plus a fixed valid
 * extra.
 */
package com.sollalin.Shamim;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void fillsFieldsFromIntentAndReturnsEditedValues() {
        Intent in = new Intent().putExtra("name", "Ali").putExtra("mob", "0912").putExtra("email", "a@b.c");
        // setup runs the full create, start and resume cycle, so the boxes are filled before they
        // are read.
        ActivityController<Register> c = Robolectric.buildActivity(Register.class, in).setup();
        Register r = c.get();
        EditText name = (EditText) r.findViewById(R.id.name_box);
        assertEquals("Ali", name.getText().toString());
        assertEquals("0912", ((EditText) r.findViewById(R.id.mobile_box)).getText().toString());
        assertEquals("a@b.c", ((EditText) r.findViewById(R.id.email_box)).getText().toString());

        name.setText("Reza");
        // the layout's button calls onButtonClick through android:onClick
        ((android.view.ViewGroup) name.getParent()).getChildAt(3).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        Intent out = shadowOf(r).getResultIntent();
        assertEquals("Reza", out.getStringExtra("name"));
        assertEquals("0912", out.getStringExtra("mob"));
        assertEquals("a@b.c", out.getStringExtra("email"));
        // The valid extra is compared as a literal string.
        assertEquals("vjK;oUKwJSCsh2kcn,mc", out.getStringExtra("valid"));
        assertEquals(true, r.isFinishing());
    }
}
