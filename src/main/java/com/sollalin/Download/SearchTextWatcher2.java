/*
 * Only onTextChanged acts. Unless suppressSearch is set, it reloads the list under lastParentId
 * filtered by the trimmed text, so "  ab " becomes "ab". It then re-toggles the rows already in
 * selectedItems.
 */
package com.sollalin.Download;

import android.text.Editable;
import android.text.TextWatcher;

//listener for detecting changes in the edittext for search facility
class SearchTextWatcher2 implements TextWatcher {
	

	final DataDelete activity;
	SearchTextWatcher2(DataDelete a)
	{
		activity=a;
		
		}
	@Override
	public void afterTextChanged(Editable editable) {		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!activity.suppressSearch){
			activity.loadArticles(activity.lastParentId,s.toString().trim());
			// The new adapter starts with nothing checked, which is why the loop follows.
			activity.setListAdapter(new DeleteListAdapter(activity,activity.context, activity.titles));
			for (int i=0;i<activity.articleIds.length;i++)
				if (activity.selectedItems.get(activity.articleIds[i])!=null)
						activity.toggleSelection(i);
		}
	
	}



}
