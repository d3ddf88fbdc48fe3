/*
 * A handler callback that finishes the fragment's activity on message 0 and reports that message
 * as handled.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * The answer editor's handler: message 0 closes its page.
 */
class HandlerCallback implements Handler.Callback {
    final AnswerFragment fragment;

    HandlerCallback(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other message, or a fragment with no activity, returns false so that the handler's
        // own handling runs.
        if (msg.what != 0 || fragment.getActivity() == null) {
            return false;
        }
        fragment.getActivity().finish();
        return true;
    }
}
