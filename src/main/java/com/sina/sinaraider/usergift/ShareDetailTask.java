package com.sina.sinaraider.usergift;

import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.helper.GiftShareHelper;

/**
 * Runnable that prepares the share, then opens a one-key share panel on the host activity with the
 * prepared model and gift id.
 */
class ShareDetailTask implements Runnable {
    final GiftResultPopup.ShareClickListener shareController;

    ShareDetailTask(GiftResultPopup.ShareClickListener giftShareController) {
        this.shareController = giftShareController;
    }

    public void run() {
        // prepareShare runs first so that shareModel and giftId are set before the helper
        // reads them below.
        this.shareController.controller.prepareShare();
        GiftShareHelper helper = ShareManager.getInstance().getGiftPageOneKeyShare(this.shareController.controller.getActivity(), null);
        helper.setShareModel(this.shareController.controller.shareModel);
        helper.show(this.shareController.controller.getActivity(), this.shareController.controller.giftId);
    }
}
