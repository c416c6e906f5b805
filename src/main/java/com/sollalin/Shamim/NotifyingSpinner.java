/*
 * Spinner that reports each setSelection call to its own listener, even when the position is
 * unchanged, passing a null parent and view and an id of 0.
 */
package com.sollalin.Shamim;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.Spinner;

public class NotifyingSpinner extends Spinner {
	AdapterView.OnItemSelectedListener itemSelectedListener;
	
	public NotifyingSpinner(Context context) {
		super(context);		
	}	
	
	@Override 
	public void setSelection(int position) { 		
	    // Super runs first, so the listener sees the position already applied.
	    super.setSelection(position); 
	    if(itemSelectedListener!=null)
	    	itemSelectedListener.onItemSelected(null, null, position, 0);	    
	}
	 
	public void setOnItemSelectedEvenIfUnchangedListener(
	    AdapterView.OnItemSelectedListener listener) {
	    itemSelectedListener =  listener; 
	}
	
}
