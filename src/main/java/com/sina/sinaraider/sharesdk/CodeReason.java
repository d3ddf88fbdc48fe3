package com.sina.sinaraider.sharesdk;

/**
 * Why an SMS code is asked for; its ordinal is the request's action.
 */
public enum CodeReason {
    /**
     * Order matters: reordering changes each reason's ordinal, and so the action sent.
     */
    ANY_PHONE_NUMBER, SAVED_PHONE_NUMBER
}
