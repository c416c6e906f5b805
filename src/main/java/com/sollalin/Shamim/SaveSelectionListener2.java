/*
 * Converts the ScrollTextView2's selected text with TextFormatter and appends it through
 * Notes.appendTempNote, then dismisses the action dialog.
 */
package com.sollalin.Shamim;

import android.view.View;

class SaveSelectionListener2 implements View.OnClickListener
{
    final ScrollTextView2 view;

    SaveSelectionListener2(ScrollTextView2 scrolltextview2)
    {
        view = scrolltextview2;

    }

    @Override
    public void onClick(View v) {
        TextFormatter tf = new TextFormatter();
        Notes.appendTempNote(tf.convert(view.getSelectedText(), false), view.context);
        view.actionDialog.dismiss();
    }
}
