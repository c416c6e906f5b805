/*
 * Shows each string as a large black row in a typeface loaded from assets, with row backgrounds
 * that alternate between two cream shades. Each getView call builds a new vertical layout that
 * holds one TextView.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColoredListAdapter extends ArrayAdapter<String> {

private final Context context;
private final String[] items;
Typeface typeface;

/**
 * Loads the typeface once here, so every row shares the same instance.
 */
public ColoredListAdapter (Context context, String[] objects) {
    super(context, android.R.layout.simple_list_item_1, objects);
    this.context = context;
    this.items = objects;
    typeface = Typeface.createFromAsset(context.getAssets(),"t5.shm");
}

@Override
public View getView(int position, View convertView, ViewGroup parent) {

	// Builds a new row on every call; convertView is not reused.
	LinearLayout pageLayout = new LinearLayout(context);
	pageLayout.setOrientation(LinearLayout.VERTICAL);
    TextView view = new TextView(context);
    view.setTextSize(26f);
    view.setTextColor(Color.BLACK);
    view.setTypeface(typeface);
    
    // Even positions get the darker shade and odd positions the lighter one, both at alpha 230.
    if (position%2 == 0)
    	pageLayout.setBackgroundColor(withAlpha(230,Color.argb(255, 245, 231, 177)));
    else
    	pageLayout.setBackgroundColor(withAlpha(230,Color.argb(255, 255, 251, 200)));
    view.setText(items[position]);
    view.setLineSpacing(0f, 1.2f);
    view.setPadding(8, 3, 8, 3);

    pageLayout.addView(view);

    return pageLayout;
	
}

/**
 * Keeps the red, green and blue channels of color and replaces its alpha; for example,
 * withAlpha(230, opaque white) gives argb(230, 255, 255, 255).
 */
int withAlpha(int alpha, int color)
{
	return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
}
}
