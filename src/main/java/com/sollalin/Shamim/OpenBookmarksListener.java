/*
 * Click listener that starts the Bookmarks activity from the context field of the owning
 * SourehSelect.
 */
package com.sollalin.Shamim;

import android.content.Intent;
import android.view.View;

class OpenBookmarksListener implements View.OnClickListener {

	final SourehSelect activity;
	OpenBookmarksListener(SourehSelect sourehActivity)
	{
		activity = sourehActivity;
	}
    public void onClick(View v) {
        Intent intent = new Intent(activity.context,Bookmarks.class);
        activity.context.startActivity(intent);
    }
}
