/*
 * Closes the options dialog, runs the first options button's click handler and then marks that the
 * user has interacted.
 */
package com.sollalin.Shamim;

import android.view.View;

class PopupThirdForwardListener implements View.OnClickListener
	{
		final MultiRes owner;

		PopupThirdForwardListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			owner.optionsDialog.dismiss();
			owner.optionsFirstButton.performClick();
			owner.userInteracted = true;
		}
	}
