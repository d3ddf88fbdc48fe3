/*
 * Shows a one-step reward guide image over the owner screen and records that it was shown once the
 * user taps through.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.ConfigManager;
import com.sina.sinaraider.support.R;

/**
 * 打赏引导
 * 
 *
 */
public final class RewardGuideFragment extends BaseDialogFragment {
    
    @Override
    public void showGuide() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(layoutParams);
        guideImage.setImageResource(R.drawable.img_reward_guide);
        // Placed by the base helper with the values 0 and 30; the container is emptied first, so
        // only this image is shown.
        setGuidePosition(guideImage, 0, 30);
        guideContainer.removeAllViews();
        guideContainer.addView(guideImage);
        
        setGuideStep(1);
    }
    
    @Override
    public void a(android.support.v4.app.FragmentManager manager, String tag) {
        // The guide is not shown while the owning AnswerDetailFragment reports its scroll flag;
        // any other owner goes straight to the base display.
        if (ownerFragment instanceof AnswerDetailFragment
                && ((AnswerDetailFragment)ownerFragment).isScrollFlagged()) {
            return;
        }
        super.a(manager, tag);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only step 1, the single step showGuide sets, leads to confirmation.
        switch (guideStep) {
        case 1:
            onConfirm();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onConfirm() {
        // Records the flag before the base confirm runs.
        ConfigManager.getInstance().setRewardGuideShown(true);
        super.onConfirm();
    }
}
