/*
 * Watches the reply text and, after each change, selects the fragment's send button only while the
 * text has a non-blank character.
 */
package com.sina.sinaraider.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button is marked while there is text to send.
 */
class SendTextWatcher implements TextWatcher {
    final FeedbackFragment fragment;

    SendTextWatcher(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means text made only of spaces, such as "   ", gives length 0 and leaves
        // the button unselected.
        fragment.sendButton.setSelected(s.toString().trim().length() > 0);
    }
}
