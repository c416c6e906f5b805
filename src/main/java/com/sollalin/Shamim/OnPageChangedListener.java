/*
 * Defines the callback that receives PagerView's 1-based current page when it changes.
 */
package com.sollalin.Shamim;

public interface OnPageChangedListener
{
	public void onPageChanged(int currentPage);
}
