package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.request.process.ConfigManager;

/**
 * The answer is shown: the load state gives way, and the reward guide points at the reward button
 * the first time there is one.
 */
class AnswerShownTask implements Runnable {
    final AnswerDetailFragment fragment;

    AnswerShownTask(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The task is posted, so it can run after the page has left. A finishing activity gets no
        // dialog.
        if (fragment.p() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }
        fragment.loadingView.setState(2);
        // The guide appears only while the reward button is visible and the config has not
        // recorded it as shown. This task never sets that flag.
        if (fragment.rewardButton.getVisibility() == View.VISIBLE && !ConfigManager.getInstance().isRewardGuideShown()) {
            RewardGuideFragment guide = new RewardGuideFragment();
            guide.setAnchorView(fragment.rewardButton);
            guide.show(fragment.l(), fragment, "rewardGuide", fragment.getActivity());
        }
    }
}
