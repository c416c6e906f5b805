/*
 * Handles a tap on a category button. It centers the button in the scroller and moves the
 * highlight to it from the previous button. It then clears the search box and reloads the list for
 * the tapped category, keeping earlier selections checked.
 */
package com.sollalin.Download;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.sollalin.Shamim.R;

class CategoryButtonClickListener implements View.OnClickListener{
	final DownloadFileTask parent;
	CategoryButtonClickListener(DownloadFileTask p)
	{
		parent=p;
		}
	@Override
	public void onClick(View v) {
				//scroll the clicked button to the center of the screen
				parent.activity.scroller.smoothScrollTo(v.getLeft()-parent.activity.scroller.getWidth()/2+v.getWidth()/2, 0);
				// currentCategoryButton always holds the currently highlighted button.
				if (parent.activity.currentCategoryButton!=null){
				parent.activity.currentCategoryButton.setBackgroundResource(R.drawable.buttoneffect);
				parent.activity.currentCategoryButton.setTextColor(Color.rgb(40,40,40));
				}
				v.setBackgroundResource(R.drawable.buttonbackselected);
				parent.activity.currentCategoryButton=(Button)v;
				parent.activity.currentCategoryButton.setTextColor(Color.WHITE);
				parent.activity.parentTitle=((Button)v).getText().toString();
				// The flag keeps SearchTextWatcher2 from running its own reload when the box is
				// cleared, so it must be set before setText.
				parent.activity.suppressSearch=true;
				parent.activity.searchBox.setText("");
				parent.activity.suppressSearch=false;
				// The tag is an index into categoryIds.
				parent.activity.loadArticles(parent.activity.categoryIds[(Integer) v.getTag()],"");

				parent.activity.setListAdapter(new DeleteListAdapter(parent.activity,parent.activity.context, parent.activity.titles));
				// The new adapter starts with nothing checked, so rows already in selectedItems
				// are toggled again.
				for (int i=0;i<parent.activity.articleIds.length;i++)
					if (parent.activity.selectedItems.get(parent.activity.articleIds[i])!=null)
							parent.activity.toggleSelection(i);
			}
}
