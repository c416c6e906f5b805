/*
 * Posted by SearchTask after a successful search; it calls refreshList on that task's form.
 */
package com.sollalin.Shamim;

class SearchDoneRunnable implements Runnable {
    final SearchTask owner;

    SearchDoneRunnable(SearchTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.form.refreshList();
    }
}
