package com.sollalin.Shamim;

import android.view.View;

// Listen for click on 'Adabi Search'
class AdabiSearchClickListener implements View.OnClickListener {
		final Search search;

		AdabiSearchClickListener(Search s) {
			search = s;
		}

		@Override
		public void onClick(View button) {

			// Searches the fixed Adabi.tf file under storagePath, using the normalized and trimmed
			// box text.
			search.showTafsir(
					search.helper.shapeText(search.searchBox.getText()
							.toString()).trim(), MainForm.storagePath
							+ "/Shamim/Adabi.tf");
		}
	};
