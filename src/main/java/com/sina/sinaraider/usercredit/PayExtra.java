package com.sina.sinaraider.usercredit;

/**
 * What a payment was for: mark is the id of the item paid for (the answer rewarded).
 */
public class PayExtra {
    private final String mark;

    /**
     * mark is kept as given; null is not refused.
     */
    public PayExtra(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return mark;
    }
}
