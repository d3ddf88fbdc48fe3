package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.CommentListActivity;

/**
 * The comment count opens all the answer's comments; their page tells how many were added.
 */
class CommentAreaClickListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    CommentAreaClickListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), CommentListActivity.class);
        // The comment page reads these keys as spelled ("reletive"). Renaming them breaks the
        // hand-over.
        intent.putExtra("comment_reletive_absid", fragment.answerId);
        intent.putExtra("comment_reletive_type", 2);
        // Started for a result. The result handler must match code 1100.
        fragment.a(intent, 1100);
    }
}
