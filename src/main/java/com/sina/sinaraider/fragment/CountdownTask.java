/*
 * Ticks a gift countdown once a second: each run takes one second off owner.countdownMillis. While
 * time remains, it restyles receiveCardView, shows the formatted remaining time and reposts itself
 * on owner.handler. Once the count reaches zero or below, it stops reposting and calls
 * requestGiftDetail(true).
 */
package com.sina.sinaraider.fragment;

import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.TypedValue;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.newshtml.DateTimeUtils;

class CountdownTask implements Runnable {
    final GiftDetailFragment owner;

    CountdownTask(GiftDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.countdownMillis -= DateUtils.SECOND_IN_MILLIS;
        // With 1500 ms left, the first run leaves 500 and reposts; the next run leaves -500 and
        // requests the detail.
        if (owner.countdownMillis <= 0) {
            owner.requestGiftDetail(true);
        } else {
            owner.receiveCardView.setBackgroundResource(R.drawable.gift_card_stop_recived_tx_bg);
            owner.receiveCardView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            String durationStr = DateTimeUtils.formatDuration(owner.countdownMillis);
            Spanned spanned = owner.formatCountdown(durationStr);
            owner.receiveCardView.setText(spanned);
            owner.handler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
        }
    }
}
