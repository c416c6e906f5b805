/*
 * Closes the verse dialog, runs the second verse button's click handler and then sets
 * userInteracted.
 */
package com.sollalin.Shamim;

import android.view.View;

class PopupSecondForwardListener implements View.OnClickListener
	{
		final MultiRes owner;

		PopupSecondForwardListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			owner.ayehDialog.dismiss();
			owner.ayehSecondButton.performClick();
			owner.userInteracted = true;
		}
	}
