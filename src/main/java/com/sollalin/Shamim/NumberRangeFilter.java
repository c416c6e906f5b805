package com.sollalin.Shamim;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberRangeFilter implements InputFilter{
final SourehSelect select;

private int min, max;

/**
 * Both bounds are parsed once here; a non-numeric string throws NumberFormatException from the
 * constructor.
 */
public NumberRangeFilter(SourehSelect activity, String minValue, String maxValue) {
this.select = activity;
min = Integer.parseInt(minValue);
max = Integer.parseInt(maxValue);
}

@Override
public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
// accept the input only if the resulting number lies in range
try {
	int input = Integer.parseInt(dest.subSequence(0, dstart).toString()+source.subSequence(start, end)+dest.subSequence(dend, dest.length()));
   if (inRange(min, max, input)) {
       return null; // allow character
   }
} catch (NumberFormatException nfe) { }

// An empty result drops the new characters. Text that cannot be parsed, such as a value beyond int
// range, is dropped as well.
return "";
}

// Custom method to check whether input number in range or not
private boolean inRange(int a, int b, int c) {
    // The bounds may come in either order, and both ends count as in range.
    return b > a ? c >= a && c <= b : c >= b && c <= a;
}
}
