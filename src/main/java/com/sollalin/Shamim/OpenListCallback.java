/*
 * When data is ready, opens the list activity with FLAG_ACTIVITY_CLEAR_TOP. If an instance already
 * runs in the task, activities above it are closed.
 */
package com.sollalin.Shamim;

import android.content.Intent;

import com.sollalin.Download.ListViewActivity;

class OpenListCallback implements DataReadyCallback {
    final MainForm form;

    OpenListCallback(MainForm form) {
        this.form = form;
    }

    @Override
    public void onReady() {
        final Intent intent = new Intent(form.context, ListViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        form.context.startActivity(intent);
    }
}
