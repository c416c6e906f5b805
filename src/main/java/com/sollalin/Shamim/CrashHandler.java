/*
 * Uncaught-exception handler that passes the thread and throwable unchanged to the app's handling
 * method.
 */
package com.sollalin.Shamim;

class CrashHandler implements Thread.UncaughtExceptionHandler {
    final MainApp app;

    CrashHandler(MainApp app) {
        this.app = app;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable throwable) {
        app.handleUncaughtException(thread, throwable);
    }
}
