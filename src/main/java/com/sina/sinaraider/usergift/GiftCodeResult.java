/*
 * Read-only accessors for a gift card outcome: its codes, display details, type and success flag.
 */
package com.sina.sinaraider.usergift;

public interface GiftCodeResult {

    String getCardId();
    String getRedeemCode();
    String getPassword();
    String getArea();
    String getCodeImg();
    String getInvalidtime();
    String getMessage();

    int getUg_type();

    boolean isSuccess();
}
