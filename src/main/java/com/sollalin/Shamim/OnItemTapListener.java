/*
 * Callback that receives the index of a tapped PagedListView row.
 */
package com.sollalin.Shamim;

public interface OnItemTapListener
{
    void onItemTap(int index);
}
