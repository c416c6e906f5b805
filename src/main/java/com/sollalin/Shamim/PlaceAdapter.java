/*
 * List adapter that shows each string item in a ScrollableTextView2 added at run time to the row
 * layout's LinearLayout. The added view gets id 1019, so a recycled row can find it again and take
 * the new item's text.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import java.util.List;

class PlaceAdapter extends ArrayAdapter {
	private Context context;
	private int layoutId;
	private List items;
	public String placeholder="";

	int beigeColor = Color.rgb(243, 229, 203);
	int creamColor = Color.rgb(252, 248, 234);
	int lightColor = Color.rgb(255, 251, 244);

	public PlaceAdapter(Context context, int layoutId, List objects) {
		super(context, layoutId, objects);
		this.context = context;
		this.layoutId = layoutId;
		this.items = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only newly inflated rows get the extra view. Recycled rows already hold one, and a
		// second addView would stack two in the container.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(layoutId, null);

			ScrollableTextView2 dynamicTv = new ScrollableTextView2(context);
			dynamicTv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dynamicTv.setContent((String) items.get(position));
			// Fixed id 1019 is the lookup key used below, so each row must contain exactly one
			// view with it.
			dynamicTv.setId(1019);
			LinearLayout container = (LinearLayout) v.findViewById(R.id.txPlace);
			container.addView(dynamicTv);


		}



		// A null item leaves a recycled row showing whatever text it had before.
		if (items.get(position) != null) {

			((ScrollableTextView2) v.findViewById(1019)).setContent((String) items.get(position));
			Log.d("item", position + "");
		}
		return v;
	}

}
