/*
 * Closes the verse dialog and opens the bookmark editor for the current verse. The editor is sized
 * to 80 percent of the main layout.
 */
package com.sollalin.Shamim;

import android.content.Intent;
import android.view.View;

class BookmarkEditListener implements View.OnClickListener
{
	final MultiRes owner;
	
	BookmarkEditListener(MultiRes owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.ayehDialog.dismiss();
		
		Intent intent = new Intent(owner.context,BookmarksEdit.class);
		// The verse key is the prefix joined to the current verse number, the same key the action
		// listeners pass to runAyehAction.
		intent.putExtra("ayeh", owner.ayehPrefix+owner.currentAyah);
		// A 1000-pixel-wide layout gives a width of 800. The cast drops any fraction.
		intent.putExtra("width", (int)(owner.mainLayout.getWidth()*0.8f));
		intent.putExtra("height", (int)(owner.mainLayout.getHeight()*0.8f));
		owner. context.startActivity(intent);
	}
}
