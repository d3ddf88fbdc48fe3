package com.sina.sinaraider.fragment;

/**
 * Holds the owning GiftDetailFragment for Geetest verification callbacks.
 */
class GeetestVerifyListener implements com.geetest.sdk.d.a {
    final GiftDetailFragment owner;

    GeetestVerifyListener(GiftDetailFragment fragment) {
        owner = fragment;
    }

    /**
     * The captcha's answer goes with the fetch, sent again.
     */
    @Override
    public void a(String validate) {
        new GiftFetchListener(owner).onSubmit(owner.giftId, validate);
    }
}
