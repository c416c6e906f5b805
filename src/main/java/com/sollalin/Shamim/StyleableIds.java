/*
 * Holds attribute resource id arrays for two styleables, with named constants that give each
 * attribute's index in its array.
 */
package com.sollalin.Shamim;

public final class StyleableIds {
    /**
     * Each constant after this array is an index into it; for example, rollType at 0 picks the
     * first entry.
     */
    public static final int[] Rotate3dAnimation = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004
    };
    public static final int Rotate3dAnimation_fromDeg = 1;
    public static final int Rotate3dAnimation_pivotX = 3;
    public static final int Rotate3dAnimation_pivotY = 4;
    public static final int Rotate3dAnimation_rollType = 0;
    public static final int Rotate3dAnimation_toDeg = 2;
    /**
     * The five constants after this array index it from 0 to 4.
     */
    public static final int[] numberpicker = {
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009
    };
    public static final int numberpicker_defaultValue = 2;
    public static final int numberpicker_endRange = 1;
    public static final int numberpicker_maxValue = 3;
    public static final int numberpicker_startRange = 0;
    public static final int numberpicker_wrap = 4;
}
