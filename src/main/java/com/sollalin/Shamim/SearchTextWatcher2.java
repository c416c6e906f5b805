/*
 * After each edit, trims the search text, replaces two characters, shapes it in visual order
 * through the owner's paintHolder, and sets the result as the tafsir view's search key. The view
 * is then laid out again.
 */
package com.sollalin.Shamim;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher{
Tafsir owner;
SearchTextWatcher2(Tafsir instance){
owner = instance;
}
@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
}
@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}
@Override
public void afterTextChanged(Editable s) {
if(s.toString()!="") 
{
owner.paintHolder.visualOrder = true;
owner.tafsirView.searchKey = owner.paintHolder.shapeText(s.toString().trim().replace("\u0643","\u06a9").replace("\u06cc","\u064a")).trim();
owner.tafsirView.relayout();
} 
}

}
