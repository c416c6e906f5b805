/*
 * Enumerates three playback states: Stop, Play and Pause.
 */
package com.sollalin.Shamim;

enum PlaybackState { Stop, Play, Pause }
