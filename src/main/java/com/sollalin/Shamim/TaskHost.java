/*
 * Plain holder: callers set listener, and Callback receives the host itself.
 */
package com.sollalin.Shamim;

/** Holds the listener that DelayedCallback calls back with this host. */
class TaskHost {
	interface Callback {
		void onTaskCallback(TaskHost host);
	}

	Callback listener;
}
