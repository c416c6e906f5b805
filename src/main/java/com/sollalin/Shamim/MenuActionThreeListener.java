/*
 * Closes the verse dialog, sets the shared action title and runs action 3 on the current verse
 * key.
 */
package com.sollalin.Shamim;

import android.view.View;

class MenuActionThreeListener implements View.OnClickListener
	{
		final MultiRes owner;

		MenuActionThreeListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			// No isLoaded check is made here, so every click dismisses the dialog and runs the
			// action.
			owner.ayehDialog.dismiss();
			MainForm.actionTitle = "\u00b3I\u00a7eI\u00b2H RI\u00c4A";
			owner.runAyehAction(owner.ayehPrefix + owner.currentAyah, 3);
		}
	}
