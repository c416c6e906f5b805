/*
 * Handles touches on the reading view once MultiRes is loaded. A touch near the left edge loads
 * the previous sura, a touch near the right edge loads the next, and a touch anywhere else calls
 * finish. A sura change halts playback, resets the ayah and scroll state, and plays again only if
 * it was playing before and the full version is active.
 */
package com.sollalin.Shamim;

import android.view.MotionEvent;
import android.view.View;

class PageNavigationTouchListener implements View.OnTouchListener {

    final MultiRes multiRes;

    PageNavigationTouchListener(MultiRes multiRes) {
        this.multiRes = multiRes;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (this.multiRes.isLoaded) {
            float x = event.getX();
            // The view's touch state is reset on every event before the position is tested.
            // onTouch receives each event of a gesture, and no action type is checked here.
            this.multiRes.quranView.resetTouchState();
            // The cast applies to density before the multiplication, so a density of 2.75 gives 2
            // times 3, an edge strip 6 pixels wide.
            int edgeWidth = (int) this.multiRes.density * 3;

            // Touching the left edge goes to the previous sura, the right edge to the next one
            if (x < edgeWidth) {
                // The bounds 1 and 114 keep the sura number in range; at either end an edge touch
                // does nothing.
                if (this.multiRes.suraNumber - 1 >= 1) {
                    // The state is captured before haltPlayback, so the earlier state decides
                    // whether play is called after the new sura loads.
                    PlaybackState previousState = this.multiRes.playbackState;
                    this.multiRes.haltPlayback();
                    this.multiRes.loadSura(this.multiRes.suraNumber - 1);
                    this.multiRes.startAyah = 0;
                    this.multiRes.currentAyah = 0;
                    if (previousState == PlaybackState.Play && MainForm.isFullVersion) {
                        this.multiRes.play();
                    }

                    // Scroll state is reset so the new sura is drawn from offset 0.
                    this.multiRes.scrollTarget = -1.0F;
                    this.multiRes.scrollOffset = 0.0F;
                    this.multiRes.quranView.invalidate();
                }
            } else if (x > view.getWidth() - edgeWidth) {
                if (this.multiRes.suraNumber + 1 <= 114) {
                    PlaybackState previousState = this.multiRes.playbackState;
                    this.multiRes.haltPlayback();
                    this.multiRes.loadSura(this.multiRes.suraNumber + 1);
                    this.multiRes.startAyah = 0;
                    this.multiRes.currentAyah = 0;
                    if (previousState == PlaybackState.Play && MainForm.isFullVersion) {
                        this.multiRes.play();
                    }

                    this.multiRes.scrollTarget = -1.0F;
                    this.multiRes.scrollOffset = 0.0F;
                    this.multiRes.quranView.invalidate();
                }
            } else {
                this.multiRes.finish();
            }
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
