/*
 * Copies the selected text of a ScrollTextView2 to the clipboard, then dismisses that view's
 * action dialog.
 */
package com.sollalin.Shamim;

import android.view.View;

class CopySelectionListener2 implements View.OnClickListener
{
    final ScrollTextView2 view;

    CopySelectionListener2(ScrollTextView2 scrolltextview2)
    {
        view = scrolltextview2;
    }

    @Override
    public void onClick(View view2) {
        view.copyText(view.getSelectedText());
        view.actionDialog.dismiss();
    }
}
