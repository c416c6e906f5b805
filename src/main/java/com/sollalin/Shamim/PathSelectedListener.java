/*
 * Callback that receives the current path when the file browser's OK button is pressed.
 */
package com.sollalin.Shamim;

public interface PathSelectedListener {
	void onPathSelected(String path);
}
