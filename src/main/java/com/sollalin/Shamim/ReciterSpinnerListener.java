/*
 * Switches the gooya reciter when a spinner item is picked. It copies path, number and name from
 * parallel lists at the chosen position, saves the number, resets the repeat counters and stops
 * both players, then restarts from the current ayah if playback was running.
 */
package com.sollalin.Shamim;

import android.util.Log;
import android.widget.AdapterView;

class ReciterSpinnerListener implements AdapterView.OnItemSelectedListener {

    final MultiRes multiRes;

    ReciterSpinnerListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, android.view.View view,
                               int position, long id) {
        // Selections made before loading, or before userInteracted is set, change nothing.
        if (this.multiRes.isLoaded && position >= 0 && this.multiRes.userInteracted) {

            // The three lists are read at the same index, so they must share the spinner's order
            // and length.
            this.multiRes.gooyaPath = this.multiRes.gooyaPaths.get(position);
            this.multiRes.gooyaNumber = this.multiRes.gooyaNumbers.get(position);
            this.multiRes.gooyaName = this.multiRes.gooyaNames.get(position);

            MainForm.saveInt("gooya_num", this.multiRes.gooyaNumber);

            // The gooya repeat is reset to one; the tartil countdown restarts from the configured
            // tartilRepeat.
            this.multiRes.gooyaRepeat = 1;
            this.multiRes.gooyaRepeatsLeft = 1;
            this.multiRes.tartilRepeatsLeft = this.multiRes.tartilRepeat;
            if (this.multiRes.tartilPlayer.isPlaying()) {
                this.multiRes.tartilPlayer.stop();
            }
            if (this.multiRes.gooyaPlayer.isPlaying()) {
                this.multiRes.gooyaPlayer.stop();
            }
            if (this.multiRes.playbackState == PlaybackState.Play) {
                // The state is set to Stop and startAyah to the current ayah before play, so
                // playback restarts at the ayah where it was.
                this.multiRes.playbackState = PlaybackState.Stop;
                this.multiRes.startAyah = this.multiRes.currentAyah;
                this.multiRes.play();
            } else {
                this.multiRes.playbackState = PlaybackState.Stop;
            }

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("fff", "fff");

    }
}
