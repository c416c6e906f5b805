/*
 * Shares the view's selected text through ScrollTextView2.shareText, then closes the action
 * dialog.
 */
package com.sollalin.Shamim;

import android.view.View;

class ShareSelectionListener2 implements View.OnClickListener
{
    final ScrollTextView2 view;

    ShareSelectionListener2(ScrollTextView2 scrolltextview2)
    {
        view = scrolltextview2;

    }

    @Override
    public void onClick(View v) {
        view.shareText();
        view.actionDialog.dismiss();
    }
}
