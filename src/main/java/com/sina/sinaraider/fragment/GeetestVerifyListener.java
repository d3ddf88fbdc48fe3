package com.sina.sinaraider.fragment;

/**
 * Holds the owning GiftDetailFragment for Geetest verification callbacks.
 */
class GeetestVerifyListener implements com.geetest.sdk.d.a {
    final GiftDetailFragment owner;

    GeetestVerifyListener(GiftDetailFragment fragment) {
        owner = fragment;
    }
}
