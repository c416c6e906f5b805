/*
 * Watches the page number box and switches the go button between shown and hidden after each edit;
 * only afterTextChanged acts, and the other two TextWatcher callbacks do nothing.
 */
package com.sollalin.Shamim;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/*
 * Shows the go button only while the page number box is not empty
 */
class ClearButtonWatcher implements TextWatcher {

    final SourehSelect activity;
    private final HintView goButton;

    ClearButtonWatcher(SourehSelect sourehActivity, HintView button) {
        activity = sourehActivity;
        goButton = button;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (s.length() < 1) {
            // GONE rather than INVISIBLE, so the button also gives up its layout space while the
            // box is empty.
            goButton.setVisibility(View.GONE);
        } else {
            goButton.setVisibility(View.VISIBLE);
        }
    }
}
