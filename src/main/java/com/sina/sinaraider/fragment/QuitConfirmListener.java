package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The user leaves the editor: what was written stays as the question's draft.
 */
class QuitConfirmListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    QuitConfirmListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The draft is saved before the activity is finished, so what was written is kept on
        // leaving.
        fragment.saveDraft();
        fragment.getActivity().finish();
    }
}
