package com.sina.sinaraider.usergift;

import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.helper.GiftShareHelper;

/**
 * Runnable that prepares the share, then opens a one-key share panel on the host activity with the
 * prepared model and redeem code.
 */
class ShareDetailTask implements Runnable {
    final GiftDetailPage.GiftShareController shareController;

    ShareDetailTask(GiftDetailPage.GiftShareController giftShareController) {
        this.shareController = giftShareController;
    }

    public void run() {
        // prepareShare runs first so that shareModel and redeemCode are set before the helper
        // reads them below.
        this.shareController.controller.prepareShare();
        GiftShareHelper helper = ShareManager.getInstance().getGiftPageOneKeyShare(this.shareController.controller.getHostActivity(), null);
        helper.setShareModel(this.shareController.controller.shareModel);
        helper.show(this.shareController.controller.getHostActivity(), this.shareController.controller.redeemCode);
    }
}
