/*
 * Array adapter for the delete screen's titles that tracks checked rows by position. It mirrors
 * each check into the owner's selectedItems, keyed by article id. Each check or uncheck recomputes
 * owner.totalSize through getSelectedSize, rewrites the delete button label and redraws the list.
 * Rows are inflated from simplerow once and then reused through a RowHolder tag. Since selected
 * starts empty in each new adapter, the callers that build one re-toggle the rows already in
 * selectedItems.
 */
package com.sollalin.Download;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollalin.Shamim.R;

class DeleteListAdapter extends ArrayAdapter {
	/**
	 * Positions absent from the array read as false, so toggleItem on a position not yet stored
	 * checks it.
	 */
	private SparseBooleanArray selected;
	final DataDelete owner;
	public DeleteListAdapter(DataDelete owner,Context context, String[] objects) {
		super(context,  android.R.layout.simple_list_item_1, objects);
		selected=new SparseBooleanArray();
		this.owner=owner;
	}

	public void toggleItem(int index){
		setItemChecked(index, !selected.get(index));
		}
	public void setItemChecked(int idx,boolean value){
		if (value)
			{
 			selected.put(idx, value);
   			 final DeleteItem item=new DeleteItem(owner);
   			 // The file name comes from texts, the shown name from parentTitle plus the title.
   			 item.fileName=owner.texts[idx];
  			 item.displayName=owner.parentTitle+ " - "+owner.titles[idx];
  			 item.sizeMb=owner.sizes[idx];
  			 // The key is the article id rather than the position, so callers can find the item
  			 // again after the list is rebuilt.
  			 owner.selectedItems.append(owner.articleIds[idx],item );
 			 owner.totalSize=owner.getSelectedSize();
 			 // The total is shown with one decimal place; for example, 12.34 prints as 12.3.
 			 owner.deleteButton.setText("حذف ("+	String.format("%.1f",owner.totalSize) +"مگابایت)");
			}
			else
			{
			selected.delete(idx);
			owner.selectedItems.delete(owner.articleIds[idx]);
			owner.totalSize=owner.getSelectedSize();
 			owner.deleteButton.setText("حذف ("+	String.format("%.1f",owner.totalSize) +"مگابایت)");
			}
		notifyDataSetChanged();
		}

	public int getSelectedCount()
	{
		return selected.size();
		}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RowHolder viewHolder;
        final CheckBox checkBox;
        final TextView tv;
        if (convertView == null) {

            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.simplerow, null);

            checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
            tv=(TextView)convertView.findViewById(R.id.rowTextView);
            tv.setTypeface(owner.typeface);
            tv.setPaintFlags(tv.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
            // Visibility is chosen only when a row is first inflated, and a reused row keeps it.
            if (owner.hasDownloadable)
        	checkBox.setVisibility(View.VISIBLE);
        	else
        		checkBox.setVisibility(View.INVISIBLE);
            viewHolder = new RowHolder(tv,checkBox);

            convertView.setTag(viewHolder);

            checkBox.setOnClickListener(new DeleteCheckListener(this));

        } else {

            viewHolder = (RowHolder) convertView.getTag();
            checkBox = viewHolder.getCheckBox();
            tv=viewHolder.getTextView();
            }

        // The tag is reset on every bind because reused rows move between positions.
        // DeleteCheckListener reads the position back from it.
        checkBox.setTag(position);
        // A row flagged in owner.downloaded is gray, whatever its checked state.
        if (owner.downloaded[position])
        	convertView.setBackgroundResource(R.drawable.backsuregray);
        	else
        convertView.setBackgroundResource(selected.get(position) ? R.drawable.backsureselected : R.drawable.backsure);
        checkBox.setChecked(selected.get(position));
        tv.setText((CharSequence) getItem(position));

        return convertView;
    }

}
