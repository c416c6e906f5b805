/*
 * Drives the view flipper once data is ready.
 */
package com.sollalin.Shamim;

class FlipperRunnable implements Runnable {
    final MainForm form;

    FlipperRunnable(MainForm form) {
        this.form = form;
    }

    @Override
    public void run() {
        // Until the static dataLoaded flag is set, this polls by reposting form.flipperRunnable
        // every 1000 ms. Once the flag is set, it advances the flipper one view and then either
        // schedules refreshList after 200 ms or calls resumeFlipper.
        if (MainForm.dataLoaded) {
            form.flipper.showNext();
            if (MainForm.searchSucceeded) {
                form.handler.postDelayed(new FlipperDelayRunnable(this), 200L);
            } else {
                form.resumeFlipper();
            }
        } else {
            form.handler.postDelayed(form.flipperRunnable, 1000L);
        }
    }
}
