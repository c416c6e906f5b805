package com.sollalin.Shamim;

/**
 * Receives the picked color and the value of ColorPickerDialog.colorIndex.
 */
public interface ColorSelectionListener {
    public abstract void onColorSelected(int selectedColor, int colorIndex);
}
