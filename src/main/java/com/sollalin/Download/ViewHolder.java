/*
 * Keeps a row's text view and checkbox together, so an adapter can reuse them without looking them
 * up again.
 */
package com.sollalin.Download;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder {
	private CheckBox checkBox;
	private TextView textView;

	public ViewHolder(TextView textView, CheckBox checkBox) {
		this.checkBox = checkBox;
		this.textView = textView;
	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public TextView getTextView() {
		return textView;
	}
}
