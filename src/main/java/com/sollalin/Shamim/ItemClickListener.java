package com.sollalin.Shamim;

/**
 * position is the index of the tapped row in ScrollItemView's items.
 */
public interface ItemClickListener {
	/** Item at position is selected on screen */
	void onItemClick(int position);
}
