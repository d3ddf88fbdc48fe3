package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A guide of several steps over its owner's page: each tap moves on a step (currentStep), and
 * the guide closes after the last. showStep draws the first step, pointing at a target view.
 */
public abstract class OverlayFragment extends BaseDialogFragment {
    protected int currentStep;
    /**
     * One step unless a subclass sets more.
     */
    private int totalSteps = 1;
    private View targetView;

    public abstract void showStep();

    @Override
    public void showGuide() {
        // Every show starts again at step 0.
        currentStep = 0;
        showStep();
    }

    protected void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    protected void setTargetView(View targetView) {
        this.targetView = targetView;
        setAnchorView(targetView);
    }

    /**
     * Places the view below the target, x, y dp from its bottom left corner.
     */
    protected void offsetToTarget(View view, int x, int y) {
        // setTargetView must come first, or targetView is null here.
        setGuidePosition(view, x, y);
        ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin += targetView.getHeight();
    }

    /**
     * Places the view over the target, x, y dp from its top left corner.
     */
    protected void alignToTarget(View view, int x, int y) {
        setGuidePosition(view, x, y);
    }

    /**
     * Places the view above the target, its bottom x, y dp from the target's top left corner.
     */
    protected void anchorToTarget(View view, int x, int y) {
        setGuidePosition(view, x, y);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // The view must be an ImageView with a drawable. Its height lifts the view, but never
        // above 0. For example, topMargin 50 with an 80 px drawable gives 0.
        params.topMargin = Math.max(0, params.topMargin - ((ImageView) view).getDrawable().getIntrinsicHeight());
    }

    @Override
    public void onClick(View v) {
        currentStep++;
        // With totalSteps 1, the first tap makes currentStep 1 and the second tap, at 2, closes
        // the guide.
        if (currentStep > totalSteps) {
            onFinish();
        }
    }

    /**
     * The last step was passed: the guide closes.
     */
    protected void onFinish() {
        // Closes only while the dialog is still up, so extra taps do nothing.
        if (b() != null && b().isShowing()) {
            onConfirm();
        }
    }
}
