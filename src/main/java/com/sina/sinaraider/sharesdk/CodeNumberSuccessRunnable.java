/*
 * A Runnable that delivers the CodeNumber of a sent SMS code, with its phone number, to one given
 * CodeNumberListener. A null listener drops the result without error.
 */
package com.sina.sinaraider.sharesdk;

class CodeNumberSuccessRunnable implements Runnable {
    final UserManager manager;
    final CodeNumberListener listener;
    final String phone;
    final CodeNumber item;

    CodeNumberSuccessRunnable(UserManager manager, CodeNumberListener listener, String phone, CodeNumber item) {
        this.manager = manager;
        this.listener = listener;
        this.phone = phone;
        this.item = item;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onCodeNumberReceived(phone, item);
        }
    }
}
