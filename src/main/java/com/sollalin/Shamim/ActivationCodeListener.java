/*
 * Checks a 16-character code offline against the text in the serial field. For each of three
 * suffixes, MainForm.makeActivationCode derives a candidate code. The first candidate found inside
 * the serial text is saved together with the code and device code, the code is accepted and both
 * activation dialogs are closed. If no candidate is found, an error message is shown.
 */
package com.sollalin.Shamim;

import android.view.View;
import android.widget.EditText;

import java.util.Locale;

class ActivationCodeListener implements View.OnClickListener {
    private final EditText codeEdit;
    private final EditText serialEdit;
    private final EditText devCodeEdit;
    final MainForm form;

    ActivationCodeListener(MainForm form, EditText codeEdit, EditText serialEdit, EditText devCodeEdit) {
        this.form = form;
        this.codeEdit = codeEdit;
        this.serialEdit = serialEdit;
        this.devCodeEdit = devCodeEdit;
    }

    @Override
    public void onClick(View v) {
        // Stays false unless some suffix gives a candidate that appears in the serial text; it
        // decides whether the error shows after the loop.
        boolean matched = false;
        String code = String.format(Locale.ENGLISH, "%s", codeEdit.getText().toString().trim());
        // The length is counted after trimming, so a 16-character code with spaces around it still
        // passes.
        if (code.length() != 16) {
            form.showInvalidCode();
        } else {
            form.markFieldValid(codeEdit);
            form.markFieldValid(serialEdit);
            String devCodeText = devCodeEdit.getText().toString().trim();
            String serialText = serialEdit.getText().toString().trim();

            // Suffix indexes are tried from 2 down to 0, so if several candidates would match, the
            // one from the highest index is saved and the break stops the search.
            for (int i = 2; i >= 0; i--) {
                String activeCode = MainForm.makeActivationCode(code, form.getSuffix(i));
                if (serialText == null || !serialText.contains(activeCode)) {
                    continue;
                }

                MainForm.saveSetting("serial", code);
                MainForm.saveSetting("devcode", devCodeText);
                MainForm.saveSetting("activecode", activeCode);
                matched = true;
                form.onCodeAccepted();

                if (form.secondaryDialog != null) {
                    form.secondaryDialog.dismiss();
                }
                if (form.activationDialog != null) {
                    form.activationDialog.dismiss();
                }

                // Both fields are nulled after dismissal so later null checks on these dialogs see
                // nothing open.
                form.activationDialog = null;
                form.secondaryDialog = null;
                break;
            }

            if (!matched) {
                form.showError("کد اشتباه است");
            }
        }
    }
}
