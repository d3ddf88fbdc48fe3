/*
 * A Runnable that delivers a failed SMS code request, with its phone number and message, to one
 * given CodeNumberListener.
 */
package com.sina.sinaraider.sharesdk;

class CodeNumberFailureRunnable implements Runnable {
    final UserManager manager;
    final CodeNumberListener listener;
    final String phone;
    final String message;

    CodeNumberFailureRunnable(UserManager manager, CodeNumberListener listener, String phone, String message) {
        this.manager = manager;
        this.listener = listener;
        this.phone = phone;
        this.message = message;
    }

    @Override
    public void run() {
        // With a null listener the result is dropped without error.
        if (listener != null) {
            listener.onCodeNumberFailure(phone, message);
        }
    }
}
