/*
 * Callback that receives the index of a long-pressed PagedListView row.
 */
package com.sollalin.Shamim;

public interface OnItemLongPressListener
{
    void onItemLongPress(int index);
}
