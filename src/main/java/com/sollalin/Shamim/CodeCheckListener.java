/*
 * Click handler that requires the trimmed code to be exactly 16 characters, and shows the
 * invalid-code message otherwise. A valid code marks the field valid and is passed, trimmed, to
 * MainForm.checkCode.
 */
package com.sollalin.Shamim;

import android.view.View;
import android.widget.EditText;

class CodeCheckListener implements View.OnClickListener {
    private final EditText codeEdit;
    final MainForm form;

    CodeCheckListener(MainForm form, EditText codeEdit) {
        this.form = form;
        this.codeEdit = codeEdit;
    }

    @Override
    public void onClick(View v) {
        if (codeEdit.getText().toString().trim().length() != 16) {
            form.showInvalidCode();
        } else {
            form.markFieldValid(codeEdit);
            form.checkCode(codeEdit.getText().toString().trim());
        }
    }
}
