/*
 * Advances playback when a clip ends while in Play. It counts down tartil repeats, hands off to
 * gooya when one is set, and otherwise moves to the next ayah, stopping at the last one or going
 * on to the next sura.
 */
package com.sollalin.Shamim;

import android.media.MediaPlayer;

class RepeatPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final MultiRes multiRes;

    RepeatPlaybackCompletionListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (this.multiRes.playbackState == PlaybackState.Play) {
            this.multiRes.tartilRepeatsLeft--;
            if (this.multiRes.tartilRepeatsLeft == 0) {
                // With gooya set, playGooya takes over and this call returns without advancing or
                // replaying tartil.
                if (this.multiRes.gooyaRepeat != 0 && this.multiRes.gooyaPath != "") {
                    this.multiRes.playGooya(this.multiRes.firstAyah + this.multiRes.currentAyah);
                    return;
                }

                this.multiRes.currentAyah++;
                if (this.multiRes.currentAyah > this.multiRes.lastAyah - this.multiRes.firstAyah) {
                    // Clamps to the last relative index, lastAyah minus firstAyah, and sets Stop;
                    // the next sura starts only below 114 with continuous play on.
                    this.multiRes.currentAyah = this.multiRes.lastAyah - this.multiRes.firstAyah;
                    this.multiRes.playbackState = PlaybackState.Stop;
                    if (this.multiRes.suraNumber < 114 && this.multiRes.playContinuous) {
                        this.multiRes.playbackState = PlaybackState.Play;
                        this.multiRes.quranView.playNextSura();
                    }
                    return;
                }

                this.multiRes.showAyah(this.multiRes.currentAyah);
                this.multiRes.scrollOnDraw = false;
                this.multiRes.quranView.invalidate();
                this.multiRes.scrollOnDraw = true;
                this.multiRes.tartilRepeatsLeft = this.multiRes.tartilRepeat;
                this.multiRes.gooyaRepeatsLeft = this.multiRes.gooyaRepeat;
            }

            // Reached both while repeats remain, replaying the same ayah, and after advancing;
            // with tartilRepeat 2, each ayah plays twice.
            this.multiRes.playTartil(this.multiRes.currentAyah + this.multiRes.firstAyah);
        }
    }
}
