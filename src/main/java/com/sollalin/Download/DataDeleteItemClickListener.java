/*
 * Handles a row tap. When items are downloadable, it toggles the row's selection. Otherwise it
 * treats the row as a parent, loads its children and keeps earlier selections checked.
 */
package com.sollalin.Download;

import android.view.View;
import android.widget.AdapterView;

class DataDeleteItemClickListener implements AdapterView.OnItemClickListener
{
	final DataDelete activity;
	DataDeleteItemClickListener(DataDelete a) {
		activity=a;
		
		}
	@Override
	public void onItemClick(AdapterView av, View v, int pos,long id)
	{
	          if (activity.hasDownloadable)
			   	{
				 activity.toggleSelection(pos);
				}
				else
				{
				activity.suppressSearch=true;
				activity.searchBox.setText("");
				activity.suppressSearch=false;
				// The tapped row's title and id are read before loadArticles reloads the list.
				activity.parentTitle=activity.titles[pos];
				activity.loadArticles(activity.articleIds[pos],"");

				activity.setListAdapter(new DeleteListAdapter(activity,activity.context, activity.titles));
				for (int i=0;i<activity.articleIds.length;i++)
					if (activity.selectedItems.get(activity.articleIds[i])!=null)
							activity.toggleSelection(i);
			
					}

		}
	
}
