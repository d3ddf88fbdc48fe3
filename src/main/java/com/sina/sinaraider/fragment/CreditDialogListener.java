package com.sina.sinaraider.fragment;

/**
 * Sending is allowed: the answer is submitted under the waiting dialog.
 */
class CreditDialogListener implements Runnable {
    final AnswerFragment fragment;

    CreditDialogListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The dialog shows before the submit starts, so it covers the whole request.
        fragment.loadingDialog.show();
        fragment.submitAnswer();
    }
}
