/*
 * Posted by InitialSetupTask after setup; it calls refreshList on that task's form.
 */
package com.sollalin.Shamim;

class InitialSetupDoneRunnable implements Runnable {
    final InitialSetupTask owner;

    InitialSetupDoneRunnable(InitialSetupTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.form.refreshList();
    }
}
