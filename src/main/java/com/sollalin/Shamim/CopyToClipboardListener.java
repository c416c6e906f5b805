/*
 * Closes the verse dialog and puts the share text of the current verse on the system clipboard.
 * Any exception is logged instead of thrown.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;

class CopyToClipboardListener implements View.OnClickListener
	{
		final MultiRes owner;

		CopyToClipboardListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			owner.ayehDialog.dismiss();
			try 
			{
				// This is the older android.text.ClipboardManager, whose setText takes plain text
				// and needs no ClipData.
				ClipboardManager clipboard = (ClipboardManager) owner.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(owner.getShareText(owner.currentAyah));
			}
			catch (Exception e)
			{
				Log.d("Shamim_SMS", e.getMessage());
			}
		}
	}
