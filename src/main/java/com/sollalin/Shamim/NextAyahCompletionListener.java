/*
 * Drives playback forward when a MediaPlayer finishes a clip. It counts down gooya repeats, then
 * moves to the next ayah, or, at the last ayah, stops and may go on to the next sura.
 */
package com.sollalin.Shamim;

import android.media.MediaPlayer;

class NextAyahCompletionListener implements MediaPlayer.OnCompletionListener {

    final MultiRes multiRes;

    NextAyahCompletionListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Completion is ignored unless the state is Play and a gooya path is set.
        if (this.multiRes.playbackState == PlaybackState.Play && this.multiRes.gooyaPath != "") {
            // With gooyaRepeat 3, the first two completions leave 2 and then 1 and replay the same
            // ayah; the third reaches 0 and advances.
            this.multiRes.gooyaRepeatsLeft--;
            if (this.multiRes.gooyaRepeatsLeft == 0) {
                this.multiRes.currentAyah++;
                // currentAyah is relative to firstAyah, so the last valid index is lastAyah minus
                // firstAyah; with first 1 and last 7 that is 6.
                if (this.multiRes.currentAyah > this.multiRes.lastAyah - this.multiRes.firstAyah) {
                    // Stepping back keeps currentAyah on the last ayah once playback stops.
                    this.multiRes.currentAyah--;
                    this.multiRes.playbackState = PlaybackState.Stop;
                    this.multiRes.playTimer.stop();
                    // The next sura starts only below sura 114 and with continuous play on; the
                    // state is put back to Play before playNextSura is called.
                    if (this.multiRes.suraNumber < 114 && this.multiRes.playContinuous) {
                        this.multiRes.playbackState = PlaybackState.Play;
                        this.multiRes.quranView.playNextSura();
                    }
                } else {
                    this.multiRes.showAyah(this.multiRes.currentAyah);
                    this.multiRes.scrollOnDraw = false;
                    this.multiRes.quranView.invalidate();
                    this.multiRes.scrollOnDraw = true;
                    // Both repeat counters restart for the new ayah; tartil plays first when a
                    // tartil path is set, otherwise gooya plays directly.
                    this.multiRes.tartilRepeatsLeft = this.multiRes.tartilRepeat;
                    this.multiRes.gooyaRepeatsLeft = this.multiRes.gooyaRepeat;
                    if (this.multiRes.tartilPath != "") {
                        // Players take absolute ayah numbers, so firstAyah is added back to the
                        // relative index.
                        this.multiRes.playTartil(this.multiRes.currentAyah + this.multiRes.firstAyah);
                    } else {
                        this.multiRes.playGooya(this.multiRes.currentAyah + this.multiRes.firstAyah);
                    }
                }
            } else {
                this.multiRes.playGooya(this.multiRes.currentAyah + this.multiRes.firstAyah);
            }
        }
    }
}
