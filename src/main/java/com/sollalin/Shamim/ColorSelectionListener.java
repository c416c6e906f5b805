package com.sollalin.Shamim;

/**
 * Receives the picked color and the value of ColorPickerDialog.defaultColor.
 */
public interface ColorSelectionListener {
    public abstract void onColorSelected(int SelectedColor, int defaultColor);
}
