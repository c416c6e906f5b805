/*
 * Handles a pick in the first spinner: it copies the title and value at that position into
 * MainForm, then reruns the ayah action with code 1.
 */
package com.sollalin.Shamim;

import android.view.View;
import android.widget.AdapterView;

class MultiResSpinnerListener implements AdapterView.OnItemSelectedListener
{
	final MultiRes multiRes;
	
	MultiResSpinnerListener(MultiRes multiRes)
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
			MainForm.firstSelectedTitle = MainForm.firstSpinnerTitles.get(position);
			MainForm.firstSelectedValue = MainForm.firstSpinnerValues.get(position);
			multiRes.runAyehAction(multiRes.ayehPrefix + multiRes.currentAyah,1);
		}
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
