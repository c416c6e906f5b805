/*
 * Closes the options dialog, runs the third options button's click handler and then marks that the
 * user has interacted.
 */
package com.sollalin.Shamim;

import android.view.View;

class PopupFifthForwardListener implements View.OnClickListener
	{
		final MultiRes owner;

		PopupFifthForwardListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			owner.optionsDialog.dismiss();
			owner.optionsThirdButton.performClick();
			owner.userInteracted = true;
		}
	}
