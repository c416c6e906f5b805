/*
 * Relays a color chosen on the wheel to the dialog's own listener and then dismisses the dialog.
 */
package com.sollalin.Shamim;

class ColorPickerDialogCallback implements ColorSelectionListener {
    final ColorPickerDialog dialog;

    ColorPickerDialogCallback(ColorPickerDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onColorSelected(int selectedColor, int colorIndex) {
        dialog.listener.onColorSelected(selectedColor, colorIndex);
        dialog.dismiss();
    }
}
