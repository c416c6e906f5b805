/*
 * format is static and convert needs an instance. With either member, and either flag value, the
 * caller gets its own string back.
 */
package com.sollalin.Shamim;

/**
 * Turns the labels and texts the views hold into the text a TextView, the clipboard, a share or a
 * note gets. Those strings are in the custom font's glyph code; the project does not decode that
 * code (no decoder may be written for it), so both members hand the text on unchanged.
 */
class TextFormatter {

	static String format(String s) {
		return s;
	}

	String convert(String s, boolean b) {
		return s;
	}
}
