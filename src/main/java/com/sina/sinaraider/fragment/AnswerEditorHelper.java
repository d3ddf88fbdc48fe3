package com.sina.sinaraider.fragment;

/**
 * The answer editor's content: in the text sent, each image is the mark [!--IMG_0--], which the
 * server numbers in order.
 */
class AnswerEditorHelper extends jp.wasabeef.richeditor.a {
    final AnswerFragment fragment;

    AnswerEditorHelper(AnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String f(String source) {
        // Every image gives the same mark whatever its source, so the number stays 0 and position
        // alone tells images apart.
        return "[!--IMG_0--]";
    }
}
