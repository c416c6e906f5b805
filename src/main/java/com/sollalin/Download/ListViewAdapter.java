/*
 * Array adapter for the download screen's titles that tracks checked rows by position. It records
 * each checked row in the activity's selectedItems as a DownloadEntry keyed by article id. Each
 * change recomputes totalSize through getTotalSize, rewrites the download button label and redraws
 * the list. Rows are inflated from simplerow once and reused through a ViewHolder tag. Rows
 * flagged in downloaded are drawn gray with a disabled checkbox.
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

class ListViewAdapter extends ArrayAdapter  {
	/**
	 * Absent positions read as false, so toggleItem checks any position not yet stored.
	 */
	private SparseBooleanArray selected;
	final ListViewActivity activity;
	public ListViewAdapter(ListViewActivity act,Context context, String[] objects) {
		super(context,  android.R.layout.simple_list_item_1, objects);
		selected=new SparseBooleanArray();
		activity=act;
	}

	public void toggleItem(int index){
		setItemChecked(index, !selected.get(index));
		}
	public void setItemChecked(int idx,boolean value){
		if (value)
			{
 			selected.put(idx, value);
   			 final DownloadEntry entry=new DownloadEntry(activity);
 			// The file name comes from contents, and the title joins parentTitle and the row title
 			// with " - ".
 			entry.fileName=activity.contents[idx];
 			entry.title=activity.parentTitle+ " - "+activity.titles[idx];
 			entry.size=activity.sizes[idx];
 			activity.selectedItems.append(activity.articleIds[idx],entry );
			activity.totalSize=activity.getTotalSize();
			// The total is shown with one decimal place; for example, 3.46 prints as 3.5.
			activity.downloadButton.setText("دانلود ("+	String.format("%.1f",activity.totalSize) +"مگابایت)");
			}
			else
			{
			selected.delete(idx);
			activity.selectedItems.delete(activity.articleIds[idx]);
			activity.totalSize=activity.getTotalSize();
			activity.downloadButton.setText("دانلود ("+	String.format("%.1f",activity.totalSize) +"مگابایت)");
			}
		notifyDataSetChanged();
		}
	public int getSelectedCount()
	{
		return selected.size();
		}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        final CheckBox checkBox;
        final TextView tv;
        if (convertView == null) {

            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.simplerow, null);

            checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
            tv=(TextView)convertView.findViewById(R.id.rowTextView);
            tv.setTypeface(activity.typeface);
            tv.setPaintFlags(tv.getPaintFlags()|Paint.SUBPIXEL_TEXT_FLAG);
            // Visibility is fixed when the row is inflated, and reused rows keep it.
            if (activity.hasDownloadable)
        	checkBox.setVisibility(View.VISIBLE);
        	else
        		checkBox.setVisibility(View.INVISIBLE);
            viewHolder = new ViewHolder(tv,checkBox);

            convertView.setTag(viewHolder);
      
            checkBox.setOnClickListener(new ListViewCheckListener(this));

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
            checkBox = viewHolder.getCheckBox();
            tv=viewHolder.getTextView();
            }
        
        // The tag is set on every bind because a reused row can show another position.
        // ListViewCheckListener parses it back.
        checkBox.setTag(position);
        if (activity.downloaded[position])
        	convertView.setBackgroundResource(R.drawable.backsuregray);
        	else
        convertView.setBackgroundResource(selected.get(position) ? R.drawable.backsureselected : R.drawable.backsure);
        checkBox.setChecked(selected.get(position));
        // Disabling blocks taps only; setItemChecked itself never checks downloaded.
        checkBox.setEnabled(!activity.downloaded[position]);
        tv.setText((CharSequence) getItem(position));
        
        return convertView;
    }

}
