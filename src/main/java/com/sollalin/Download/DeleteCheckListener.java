/*
 * Handles a checkbox tap by reading the row position from the checkbox tag, which getView sets on
 * every bind, and passing it to the owner's toggleSelection.
 */
package com.sollalin.Download;

import android.view.View;
import android.widget.CheckBox;

class DeleteCheckListener implements View.OnClickListener
{
	final DeleteListAdapter parent;
	DeleteCheckListener(DeleteListAdapter p)
	{
		parent=p;
		}
	@Override
	public void onClick(View view)
	{
        int  position = Integer.parseInt(((CheckBox)view).getTag().toString());
        parent.owner.toggleSelection(position);

        }
}
