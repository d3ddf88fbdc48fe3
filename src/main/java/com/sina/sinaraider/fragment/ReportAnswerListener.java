package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * The share menu's report: the reasons to report the answer.
 */
class ReportAnswerListener implements View.OnClickListener {
    final AnswerDetailFragment fragment;

    ReportAnswerListener(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This only shows the reasons; reporting itself is left to the helper.
        fragment.reportHelper.show();
    }
}
