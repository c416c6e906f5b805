/*
 * Posted with a delay by FlipperRunnable; it calls refreshList on the form reached through its
 * owner.
 */
package com.sollalin.Shamim;

class FlipperDelayRunnable implements Runnable {
    final FlipperRunnable owner;

    FlipperDelayRunnable(FlipperRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.form.refreshList();
    }
}
