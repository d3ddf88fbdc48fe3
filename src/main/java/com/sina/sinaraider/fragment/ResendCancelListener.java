package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The answer stays without the images that failed: the post is done and the editor closes.
 */
class ResendCancelListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    ResendCancelListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The post is finished before the delayed close, so the answer is kept without the failed
        // images.
        fragment.finishPost();
        fragment.finishDelayed(true);
    }
}
