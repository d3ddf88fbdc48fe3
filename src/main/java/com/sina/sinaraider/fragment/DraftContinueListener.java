/*
 * Restores a saved draft: the dialog closes, and the draft's HTML text goes through the helper's i
 * and then into the editor's a.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * The question's draft goes back into the editor.
 */
class DraftContinueListener implements DialogInterface.OnClickListener {
    final AnswerFragment fragment;

    DraftContinueListener(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.editor.a(fragment.editorHelper.i(fragment.draftModel.getHtmlText()));
    }
}
