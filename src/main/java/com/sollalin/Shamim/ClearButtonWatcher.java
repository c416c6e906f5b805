package com.sollalin.Shamim;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/*
 * Shows the clear button only while the Edit Text is not empty
 */
class ClearButtonWatcher implements TextWatcher {

    final SourehSelect activity;
    private final HintView clearButton;

    ClearButtonWatcher(SourehSelect sourehActivity, HintView button) {
        activity = sourehActivity;
        clearButton = button;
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
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }
}
