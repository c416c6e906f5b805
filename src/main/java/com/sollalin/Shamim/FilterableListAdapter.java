/*
 * ArrayAdapter of strings that shows each row as a single TextView and hands filtering to a
 * ListFilter. It keeps allItems, a snapshot of the starting list, which the filter searches. The
 * filter records the matching items and their original indexes in visibleItems and visibleIndexes,
 * then refills the adapter's displayed list. getOriginalPosition maps a tapped row back to its
 * place in that snapshot.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class FilterableListAdapter extends ArrayAdapter{
	  final SourehSelect activity;
	private ArrayList items;
      private int layoutResId;

  private final String tag;

  Filter filter;
  ArrayList allItems;
  ArrayList visibleItems;
  ArrayList visibleIndexes;


  public FilterableListAdapter(SourehSelect sourehActivity,Context context, int layoutResourceId, ArrayList objects) {
      super(context, layoutResourceId, objects);
      activity = sourehActivity;
      tag = "CustomerAdapter";
      filter = new ListFilter(this);
      this.items = objects;
      // ArrayAdapter keeps and changes the list passed to it, so without this copy a filter's
      // clear() would also empty the list that later searches run over.
      allItems = (ArrayList) objects.clone();
      visibleItems = new ArrayList();
      visibleIndexes = new ArrayList();
      layoutResId = layoutResourceId;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      View v = convertView;
      if (v == null) {
          LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          v = vi.inflate(layoutResId, null);
      }

	// items is the same list the superclass displays, so after filtering the position indexes the
	// filtered rows; the cast requires the layout's root view to be a TextView.
	String str = (String) items.get(position);
	((TextView) v).setText(str);

      return v;
  }

  @Override
  public Filter getFilter() {
      return filter;
  }

  /*
   * Returns the position of a filtered item in the original list, or -1
   */
  public int getOriginalPosition(int position){

	  // Example: with visibleIndexes [3, 7], row 1 gives 7 and row 2 gives -1; before any
	  // filtering the list is empty, so every row gives -1.
	  return visibleIndexes.size() > position ? (Integer) visibleIndexes.get(position) : -1;
  }

}
