/*
 * Rejects the whole inserted text if any character is neither a TextMeasurer letter or mark nor a
 * space. Returning null accepts the input unchanged.
 */
package com.sollalin.Shamim;

import android.text.InputFilter;
import android.text.Spanned;

class LetterOnlyFilter implements InputFilter{
@Override 
public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {

for (int i = start; i < end; ++i) {
char c = src.charAt(i);
if (!TextMeasurer.isLetterOrMark(c) && !Character.isSpaceChar(c)) {
return "";
}
}
return null;

}
}
