/*
 * Switches the list to a tapped section: it centers the section's button in the scroller, moves
 * the selected styling from the previous button, clears the search and loads that section's
 * articles, restoring selections.
 */
package com.sollalin.Download;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.sollalin.Shamim.R;

class SectionClickListener implements View.OnClickListener {
	final InfoLoadTask task;
	SectionClickListener(InfoLoadTask loadTask) {
		task = loadTask;
	}

	@Override
	public void onClick(View btn) {
		// Centering math: a left of 300, a width of 100 and a scroller of 400 give 300 - 200 + 50
		// = 150.
		task.activity.scroller.smoothScrollTo(btn.getLeft() - (task.activity.scroller.getWidth() / 2) + (btn.getWidth() / 2), 0);
		if(task.activity.currentSectionButton != null) {
			task.activity.currentSectionButton.setBackgroundResource(R.drawable.buttoneffect);
			task.activity.currentSectionButton.setTextColor(Color.rgb(40, 40, 40));
		}
		btn.setBackgroundResource(R.drawable.buttonbackselected);
		task.activity.currentSectionButton = (Button) btn;
		task.activity.currentSectionButton.setTextColor(Color.WHITE);
		task.activity.parentTitle = ((Button)btn).getText().toString();
		// The flag is set around setText so SearchTextWatcher does not trigger its own reload.
		task.activity.ignoreTextChange = true;
		task.activity.searchBox.setText("");
		task.activity.ignoreTextChange = false;
		// The tag is the Integer index set in InfoLoadTask, and sectionIds turns it into an article
		// id.
		task.activity.loadArticles(task.activity.sectionIds[(Integer) btn.getTag()], "");
		task.activity.setListAdapter(new ListViewAdapter(task.activity, task.activity.context, task.activity.titles));
		// Rows whose article id is in selectedItems are toggled again once the new adapter is set.
		for(int i = 0; i < task.activity.articleIds.length; i++) {
			if(task.activity.selectedItems.get(task.activity.articleIds[i]) != null) {
				task.activity.toggleSelection(i);
			}
		}
	}	
}
