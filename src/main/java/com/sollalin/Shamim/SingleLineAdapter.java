/*
 * Adapter for the file browser's list that turns off ellipsizing and sets wrap-content height on
 * each row's TextView, so long names are not cut off in a fixed-height row; rows that are not
 * TextViews pass through unchanged.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class SingleLineAdapter extends ArrayAdapter {
	final FileBrowser picker;

	SingleLineAdapter(FileBrowser picker, Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);		
		this.picker = picker;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			tv.setEllipsize(null);
		}
		return v;
	}	
}
