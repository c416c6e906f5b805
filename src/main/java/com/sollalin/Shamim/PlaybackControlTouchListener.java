/*
 * Maps a touch on the control area to an action by hit-testing the options, stop, play and pause
 * rectangles in that order. In the trial version, every sura after the first shows a toast
 * instead.
 */
package com.sollalin.Shamim;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

class PlaybackControlTouchListener implements View.OnTouchListener {

    final MultiRes multiRes;

    PlaybackControlTouchListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!MainForm.isFullVersion && this.multiRes.suraNumber > 1) {
            Toast.makeText(this.multiRes.context, "این امکانات در نسخه ی آزمایشی فقط در سوره حمد فعال می باشد", 0).show();
        } else {
            // Coordinates are truncated to int for the Rect tests; the first rectangle that
            // contains the point wins, so overlapping areas resolve by this order.
            int tx = (int) event.getX();
            int ty = (int) event.getY();
            if (this.multiRes.optionsRect.contains(tx, ty)) {
                this.multiRes.showOptions();
            } else if (this.multiRes.stopRect.contains(tx, ty)) {
                this.multiRes.stopPlayback(false);
            } else if (this.multiRes.playRect.contains(tx, ty)) {
                this.multiRes.play();
            } else if (this.multiRes.pauseRect.contains(tx, ty) && this.multiRes.playbackState == PlaybackState.Play) {
                this.multiRes.playbackState = PlaybackState.Pause;
                this.multiRes.playTimer.pause();
                // pausedOnGooya records which player was sounding when paused; if neither is
                // playing, the previous value stays. Both players are paused either way.
                if (this.multiRes.tartilPlayer.isPlaying()) {
                    this.multiRes.pausedOnGooya = false;
                }

                this.multiRes.tartilPlayer.pause();
                if (this.multiRes.gooyaPlayer.isPlaying()) {
                    this.multiRes.pausedOnGooya = true;
                }

                this.multiRes.gooyaPlayer.pause();
            }
        }

        return false;
    }
}
