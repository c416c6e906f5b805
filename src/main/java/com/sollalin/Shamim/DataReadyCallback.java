/*
 * Single-method callback whose implementers receive onReady with no arguments.
 */
package com.sollalin.Shamim;

interface DataReadyCallback {
    void onReady();
}
