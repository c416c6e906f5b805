/*
 * Renders each string item as a striped list row with an icon and a right-aligned, multi-line
 * TextView; when searchTerm is set, the match gets a yellow background. A row is reused from
 * convertView when one is given and inflated from layoutId otherwise. Its background is set on
 * every call from its pressed state and position, so a recycled row always gets its stripe reset.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

class WordListAdapter extends ArrayAdapter
	{
	private List items;
	private int layoutId;
	private Context context;
	public String searchTerm = "";
	int pressedColor = Color.rgb(243,229,203);
	int oddRowColor = Color.rgb(252,248,234);
	int evenRowColor = Color.rgb(255,251,244);
public WordListAdapter(Context context, int layoutId,
List items) {
super(context, layoutId, items);
this.context = context;
this.layoutId = layoutId;
this.items = items;
}
@Override
public View getView(int position, View convertView, ViewGroup parent) {
View row = convertView;
if (row == null)
{
	LayoutInflater inflater =
		(LayoutInflater)this.context.getSystemService
			(Context.LAYOUT_INFLATER_SERVICE);
	row = inflater.inflate(layoutId, null);
}
	TextView textView = (TextView) row.findViewById(R.id.textView);
	// A pressed row or text view gets pressedColor. Otherwise even positions use evenRowColor and
	// odd ones use oddRowColor, so position 0 is even and position 1 is odd.
	if (row.isPressed() || textView.isPressed())
	{
		row.setBackgroundColor(pressedColor); 
	} else
	{
		if (position %2 == 0)
			row.setBackgroundColor(evenRowColor); 
		else
			row.setBackgroundColor(oddRowColor); 
	}
	ImageView img = (ImageView) row.findViewById(R.id.listImgView);
	img.setImageResource(R.drawable.nemad);
if (items.get(position) != null)
{  
	textView.setTextColor(Color.BLACK);
	// Setting the text as SPANNABLE is what allows getText to be cast to Spannable further down.
	textView.setText(TextFormatter.format((String) items.get(position)),TextView.BufferType.SPANNABLE);
	textView.setHorizontallyScrolling(true);
	if (row.isPressed() || textView.isPressed())
	{
		textView.setBackgroundColor(pressedColor); 
	} else
	{
		if (position %2 == 0)
			textView.setBackgroundColor(evenRowColor); 
		else
			textView.setBackgroundColor(oddRowColor); 
	}
	textView.setSingleLine(false);
	if (searchTerm != "") {
		Spannable word = (Spannable)textView.getText();
		
		// Only the first occurrence, searched in the already formatted text, gets the yellow span;
		// if there is no match the text is left unchanged.
		int index = textView.getText().toString().indexOf(searchTerm);
		if (index != -1)
		      word.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index + searchTerm.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		textView.setText(word);
	}
	textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
		"t1.shm"));
	textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
}
	return row;
}
}
