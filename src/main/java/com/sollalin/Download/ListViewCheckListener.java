/*
 * Checkbox tap handler that reads the row position from the checkbox tag and passes it to the
 * activity's toggleSelection.
 */
package com.sollalin.Download;

import android.view.View;
import android.widget.CheckBox;

class ListViewCheckListener implements View.OnClickListener
{
	final ListViewAdapter adapter;
	ListViewCheckListener(ListViewAdapter ad)
	{
		adapter=ad;
		}
	@Override
	public void onClick(View view)
	{
        int  position = Integer.parseInt(((CheckBox)view).getTag().toString());
        adapter.activity.toggleSelection(position);

        }
}
