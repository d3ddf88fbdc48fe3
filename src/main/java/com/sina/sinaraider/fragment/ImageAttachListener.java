package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.ImageAttacher;

/**
 * The picked image goes into the answer at the cursor.
 */
class ImageAttachListener implements ImageAttacher.OnImageAttachedListener {
    final AnswerFragment fragment;

    ImageAttachListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageAttached(String path) {
        fragment.editor.insertImage("file://" + path, "IMG_0");
    }
}
