/*
 * Closes the verse dialog, runs the first verse button's click handler and then sets
 * userInteracted.
 */
package com.sollalin.Shamim;

import android.view.View;

class PopupFirstForwardListener implements View.OnClickListener
	{
		final MultiRes owner;

		PopupFirstForwardListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			owner.ayehDialog.dismiss();
			owner.ayehFirstButton.performClick();
			owner.userInteracted = true;
		}
	}
