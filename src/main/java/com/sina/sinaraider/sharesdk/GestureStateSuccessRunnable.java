/*
 * A Runnable that hands the gesture state captured at construction to one GestureStateListener.
 * The listener must be non-null because run calls it unconditionally.
 */
package com.sina.sinaraider.sharesdk;

class GestureStateSuccessRunnable implements Runnable {
    final UserManager manager;
    final boolean state;
    final GestureStateListener listener;

    GestureStateSuccessRunnable(UserManager manager, boolean state, GestureStateListener listener) {
        this.manager = manager;
        this.state = state;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onGestureStateReceived(state);
    }
}
