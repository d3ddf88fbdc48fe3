/*
 * Drops a saved draft: the dialog closes, the draft is deleted by its abs id, and the fragment's
 * draftModel is cleared.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.request.process.DraftProcessor;

/**
 * The question's draft is dropped.
 */
class DraftCancelListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    DraftCancelListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DraftProcessor.deleteDraft(fragment.draftModel.getAbsId());
        // Cleared only after the delete, because the delete reads the model's id.
        fragment.draftModel = null;
    }
}
