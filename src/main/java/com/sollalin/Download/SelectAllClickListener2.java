/*
 * Select-all handler. When allSelected is set, it toggles every row found in selectedItems and
 * resets the flag and label. Otherwise it toggles every row not yet in selectedItems.
 */
package com.sollalin.Download;

import android.view.View;

class SelectAllClickListener2 implements View.OnClickListener {
	final DataDelete activity;
	SelectAllClickListener2(DataDelete a) {activity=a;}
	@Override
	public void onClick(View v)
	{
		if (activity.allSelected)
		{
		//deselect all
			for (int i=0;i<activity.articleIds.length;i++)
				if (activity.selectedItems.get(activity.articleIds[i])!=null)
						activity.toggleSelection(i);
					activity.allSelected=false;
			activity.selectAllButton.setText("انتخاب همه");
			}else
			{
			for (int i=0;i<activity.articleIds.length;i++)
				if (activity.selectedItems.get(activity.articleIds[i])==null)
					activity.toggleSelection(i);
				
			}
	
		
	}
}
