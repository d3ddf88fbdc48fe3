/*
 * Runs a three-step overlay guide that places successive images next to the views supplied through
 * setGuideViews. showStep shows the first image offset from view 0. onClick runs the base class
 * handling first, then shows the second or third image for currentStep 1 or 2 and finishes on 3.
 * Finishing records in ConfigManager that the ask guide was shown, before the base class
 * completes.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.ConfigManager;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 问答引导页
 */
public final class GuideStepFragment extends OverlayFragment {

    private List<View> guideViews = new ArrayList<View>();

    /**
     * Entries 0, 1 and 2 are the targets of steps one to three; a missing entry skips retargeting
     * for its step.
     */
    public void setGuideViews(List<View> views) {
        this.guideViews = views;
    }

    @Override
    public void showStep() {
        // Fresh WRAP_CONTENT params drop any position rules left from an earlier step before the
        // image is placed again.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(params);
        guideImage.setImageResource(R.drawable.img_ask_operation_guide1);
        if (guideViews != null && guideViews.size() != 0) {
            setTargetView(guideViews.get(0));
            offsetToTarget(guideImage, 100, 0);
            guideContainer.removeAllViews();
            guideContainer.addView(guideImage);
            // The total of 3 steps is set only when a first target exists.
            setTotalSteps(3);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // currentStep is read only after super.onClick has run.
        switch (currentStep) {
            case 1:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                guideImage.setLayoutParams(params);
                guideImage.setImageResource(R.drawable.img_ask_operation_guide2);
                if (guideViews != null && guideViews.size() >= 2 && guideViews.get(1) != null) {
                    setTargetView(guideViews.get(1));
                    alignToTarget(guideImage, 5, 5);
                    guideContainer.removeAllViews();
                    guideContainer.addView(guideImage);
                }
                break;
            case 2:
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                guideImage.setLayoutParams(params);
                guideImage.setImageResource(R.drawable.img_ask_operation_guide3);
                if (guideViews != null && guideViews.size() >= 3 && guideViews.get(2) != null) {
                    setTargetView(guideViews.get(2));
                    anchorToTarget(guideImage, 0, 0);
                    guideContainer.removeAllViews();
                    guideContainer.addView(guideImage);
                }
                break;
            case 3:
                // Step 3 ends the guide.
                onFinish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onFinish() {
        // The shown flag is saved before the base class finishes.
        ConfigManager.getInstance().setAskGuideShown(true);
        super.onFinish();
    }
}
