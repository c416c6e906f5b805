/*
 * Changes the translation when a spinner item is picked. Position 0 turns translation off with the
 * file no_trans; any other position takes the file and name at that index. It then saves the file
 * setting and reloads the current sura, keeping the reader on the same ayah.
 */
package com.sollalin.Shamim;

import android.util.Log;
import android.widget.AdapterView;

class TranslationSelectListener implements AdapterView.OnItemSelectedListener {

    final MultiRes multiRes;

    TranslationSelectListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
        // Selections made before loading, or before userInteracted is set, change nothing.
        if (this.multiRes.isLoaded && this.multiRes.userInteracted) {
            if (position != 0) {
                MainForm.translationFile = MainForm.translationFiles.get(position);
                MainForm.translationName = MainForm.translationNames.get(position);
                this.multiRes.translationEnabled = true;
            } else {
                this.multiRes.translationEnabled = false;
                MainForm.translationFile = "no_trans";
                // The name is still read from position 0, so translationNames needs an entry
                // there.
                MainForm.translationName = MainForm.translationNames.get(position);
            }

            MainForm.saveSetting("tarjome_file", MainForm.translationFile);
            // currentAyah is kept across loadSura and restored before showAyah, so reloading the
            // sura for the new translation does not move the reader.
            int savedAyah = this.multiRes.currentAyah;
            this.multiRes.loadSura(this.multiRes.suraNumber);
            this.multiRes.currentAyah = savedAyah;
            this.multiRes.showAyah(this.multiRes.currentAyah);
            this.multiRes.quranView.invalidate();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("fff", "fff");
    }
}
