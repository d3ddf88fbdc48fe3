/*
 * A Runnable that reports a failed gesture-state lookup to one GestureStateListener. The listener
 * must be non-null because run calls it directly.
 */
package com.sina.sinaraider.sharesdk;

class GestureStateFailureRunnable implements Runnable {
    final UserManager manager;
    final GestureStateListener listener;

    GestureStateFailureRunnable(UserManager manager, GestureStateListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onGestureStateFailure();
    }
}
