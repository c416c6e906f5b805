/*
 * Closes the verse dialog and sends the current verse's share text as plain text through the
 * system chooser. Any exception is logged and swallowed.
 */
package com.sollalin.Shamim;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class ShareTextListener implements View.OnClickListener
	{
		final MultiRes owner;

		ShareTextListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			owner.ayehDialog.dismiss();
			try 
			{
				String shareText =owner.getShareText(owner.currentAyah);
				// ACTION_SEND with EXTRA_TEXT offers the text to any app that accepts text/plain.
				// createChooser shows the picker each time.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				owner.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری"));
			}
			catch (Exception e)
			{
				Log.d("Shamim_SMS", e.getMessage());
			}
		}
	}
