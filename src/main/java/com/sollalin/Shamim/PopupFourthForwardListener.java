/*
 * Closes the options dialog, runs the second options button's click handler and then marks that
 * the user has interacted.
 */
package com.sollalin.Shamim;

import android.view.View;

class PopupFourthForwardListener implements View.OnClickListener
	{
		final MultiRes owner;

		PopupFourthForwardListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			owner.optionsDialog.dismiss();
			owner.optionsSecondButton.performClick();
			owner.userInteracted = true;
		}
	}
