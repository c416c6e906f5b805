/*
 * Handles a pick in the second spinner: it copies the title and value at that position into
 * MainForm, then reruns the ayah action with code 2.
 */
package com.sollalin.Shamim;

import android.view.View;
import android.widget.AdapterView;

class MultiResSecondSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final MultiRes multiRes;
	
	MultiResSecondSpinnerListener(MultiRes multiRes)
	{
		this.multiRes = multiRes;
	}
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id)
	{
		// Ignores selections until multiRes is loaded and the user has interacted, so selection
		// events during setup do not trigger the action.
		if ((multiRes.isLoaded == true) && multiRes.userInteracted)
		{
			MainForm.secondSelectedTitle = MainForm.secondSpinnerTitles.get(position);
			MainForm.secondSelectedValue = MainForm.secondSpinnerValues.get(position);
			multiRes.runAyehAction(multiRes.ayehPrefix+multiRes.currentAyah,2);
		}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
