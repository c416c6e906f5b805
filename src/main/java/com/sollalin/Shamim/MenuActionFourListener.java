/*
 * Once the owner is loaded, closes the verse dialog, sets the shared action title and runs action
 * 4 on the current verse key.
 */
package com.sollalin.Shamim;

import android.view.View;

class MenuActionFourListener implements View.OnClickListener
	{
		final MultiRes owner;

		MenuActionFourListener(MultiRes owner)
		{
			this.owner = owner;
		}

		@Override
		public void onClick(View v)
		{
			// Taps made before loading finishes do nothing and leave the dialog open.
			if( owner.isLoaded == true ){
				owner.ayehDialog.dismiss();
				MainForm.actionTitle = "\u00cf\u00bbq\u00ba \u00b7D{";
				owner.runAyehAction(owner.ayehPrefix + owner.currentAyah, 4);
			}
		}
	}
