/*
 * Dialog that shows a ColorWheelView in a ScrollView, starting from initialColor; picks go through
 * a ColorPickerDialogCallback, which forwards them to the caller's listener and dismisses the
 * dialog.
 */
package com.sollalin.Shamim;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ScrollView;

public class ColorPickerDialog extends Dialog {
    ColorSelectionListener listener;
    /**
     * Static, so it is shared by every dialog; the wheel passes its current value unchanged with
     * each selection.
     */
    public static int colorIndex = -1;
    public int initialColor;

    public ColorPickerDialog(Context context, ColorSelectionListener colorListener, int initialColor) {
        super(context);
        this.listener = colorListener;
        this.initialColor = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorSelectionListener listener = new ColorPickerDialogCallback(this);

        ScrollView scroller = new ScrollView(getContext());
        scroller.addView(new ColorWheelView(getContext(), listener, initialColor));
        setContentView(scroller);
    }
}
