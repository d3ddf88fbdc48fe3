/*
 * Each click posts a FeedbackSendTask, built from this listener, to the feedback fragment's
 * handler, so sending runs later and not inside the click.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * The send button sends the written reply.
 */
class SendClickListener implements View.OnClickListener {
    final FeedbackFragment fragment;

    SendClickListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handler.post(new FeedbackSendTask(this));
    }
}
