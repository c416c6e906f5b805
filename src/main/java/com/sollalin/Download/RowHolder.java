/*
 * Keeps a row's text view and checkbox on the row's tag, so a reused row skips the findViewById
 * lookups.
 */
package com.sollalin.Download;

import android.widget.CheckBox;
import android.widget.TextView;

class RowHolder {
    private CheckBox checkBox;
    private TextView textView;
    
    public RowHolder(TextView tv,CheckBox cb) {
        this.checkBox = cb;
        this.textView = tv;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
    public TextView getTextView(){
    	return textView;
    	}
}
