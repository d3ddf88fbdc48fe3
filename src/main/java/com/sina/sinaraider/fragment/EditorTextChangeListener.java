/*
 * Shows the hint view while the editor's text is null or empty, and hides it with GONE once there
 * is text.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

import jp.wasabeef.richeditor.RichEditor;

/**
 * The editor's hint shows while the editor is empty.
 */
class EditorTextChangeListener implements RichEditor.OnTextChangeListener {
    final AnswerFragment fragment;

    EditorTextChangeListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChange(String text) {
        // When the hint view is null, no change is made.
        if (fragment.hintView != null) {
            fragment.hintView.setVisibility(TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
        }
    }
}
