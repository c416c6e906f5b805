package com.sollalin.Shamim;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	TreesDoa t2;
	DialogDismissClickListener(TreesDoa t){t2 = t;}
				public void onClick(View v) {
					// Closes only the demo dialog; menuDialog is left as it is.
					t2.demoDialog.dismiss();
				}
}
