package com.sina.sinaraider.usercredit;

import com.android.overlay.BaseUIListener;

/**
 * Hears a payment that was made.
 */
public interface PayResultListener extends BaseUIListener {
    /**
     * extra tells what the payment was for; see PayExtra.getMark.
     */
    void onPayResult(PayExtra extra);
}
