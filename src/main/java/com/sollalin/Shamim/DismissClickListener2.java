/*
 * Click listener that closes the activity's demoDialog; the field is read at click time, so the
 * dialog must exist before any click.
 */
package com.sollalin.Shamim;

import android.view.View;

/*
 * Dismisses the demo dialog.
 */
class DismissClickListener2 implements View.OnClickListener {

    final SourehSelect activity;

    DismissClickListener2(SourehSelect sourehActivity) {
        activity = sourehActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.demoDialog.dismiss();
    }

}
