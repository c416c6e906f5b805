/*
 * Filter behind FilterableListAdapter. performFiltering runs off the UI thread and keeps the
 * entries of allItems that start with the typed text, ignoring case. It stores them on the adapter
 * together with their original indexes. publishResults then replaces the adapter's displayed rows
 * with those matches. A null constraint gives empty results, and a query with no matches leaves
 * the displayed rows as they were.
 */
package com.sollalin.Shamim;

import android.widget.Filter;

import java.util.ArrayList;

class ListFilter extends Filter {

    final FilterableListAdapter adapter;

    ListFilter(FilterableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        return resultToString(resultValue);
    }

    public String resultToString(Object value){
    	
    	return (String)value;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null) {
            // New lists: this runs on a worker thread while the UI thread reads the adapter's ones
            ArrayList visibleItems = new ArrayList();
            ArrayList visibleIndexes = new ArrayList();
            
            // Lowercases the query and replaces two characters with other code points before
            // matching; the items themselves are only lowercased.
            String query = constraint.toString().toLowerCase().replace("\u0643", "\u06a9").replace("\u064a", "\u06cc");

            // Search the name's list for items that begins with the specified constraint
            for (int i = 0; i < adapter.allItems.size(); i++) {
                if (((String) adapter.allItems.get(i)).toLowerCase().startsWith(query)) {
                	visibleItems.add(adapter.allItems.get(i));
                	// Stores the item's index in allItems so that a clicked row can be mapped back
                	// through getOriginalPosition.
                	visibleIndexes.add(i);
                }
            }
            adapter.visibleItems = visibleItems;
            adapter.visibleIndexes = visibleIndexes;

            results.values = adapter.visibleItems;
            results.count = adapter.visibleItems.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
    	
    	ArrayList<String> result = (ArrayList) results.values;
        // When count is zero the adapter is not cleared, so the previous rows stay on screen.
        if (results != null && results.count > 0) {
            // Empties the adapter's backing list, which is also its items field, then refills it
            // in match order.
            adapter.clear();
            
            for (String c : result) {
            	
                adapter.add(c);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
