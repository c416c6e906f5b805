/*
 * Backs a spinner whose closed view uses the default ArrayAdapter row, and whose drop-down rows
 * are inflated from spinner_layout. Those rows use a typeface from assets and dark gray text, and
 * show each string item after passing it through TextFormatter.format.
 */
package com.sollalin.Shamim;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SpinnerDropDownAdapter extends ArrayAdapter {

	private Activity activity;
	ArrayList items=null;
	public SpinnerDropDownAdapter(Activity activity, int textViewResourceId, ArrayList objects) {
		super(activity, textViewResourceId, objects);

		this.activity = activity;
		items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public View getDropDownView (int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Reuses a recycled row when one is given. Otherwise it inflates a new row against parent
		// for layout parameters, without attaching it.
		if (row == null)
		{
			LayoutInflater inflater = activity.getLayoutInflater();
			row = inflater.inflate(R.layout.spinner_layout, parent, false);
		}
		// Items must be strings; any other type makes this cast throw ClassCastException.
		String item = (String)items.get(position);
		if(item!=null)
		{
			TextView textView = (TextView) row.findViewById(R.id.textPlace);
			// Loads the typeface from assets again on every call.
			textView.getPaint().setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "t5.shm"));
			textView.setTextColor(Color.DKGRAY);
			// Adds subpixel text rendering while keeping the flags already set.
			textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			textView.setText(TextFormatter.format(item));

		}
		return row;
	}
}
