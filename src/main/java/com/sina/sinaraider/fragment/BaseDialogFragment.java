package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.sinaraider.newshtml.DisplayUtils;

/**
 * A guide laid over its owner's page in a full-screen dialog: showGuide puts guideImage in
 * guideContainer beside the anchor view it points at; a tap anywhere is the guide's onClick.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    protected ImageView guideImage;
    protected ViewGroup guideContainer;
    protected Fragment ownerFragment;
    protected int guideStep;
    private View anchorView;

    public abstract void showGuide();

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * Shows the guide over the owner's page.
     */
    public void show(FragmentManager manager, Fragment owner, String tag, Activity activity) {
        // Set before the dialog is shown, so showGuide and onClick can already use the owner.
        ownerFragment = owner;
        a(manager, tag);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // STYLE_NO_FRAME with a translucent theme lets the owner's page show through around the
        // guide.
        a(android.app.DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views exist before showGuide runs. showGuide must add guideImage to the container
        // itself.
        guideContainer = new RelativeLayout(j());
        guideContainer.setOnClickListener(this);
        guideImage = new ImageView(j());
        showGuide();
        return guideContainer;
    }

    /**
     * Places the view x, y dp right of and below the anchor view's top left corner.
     */
    protected void setGuidePosition(View view, int x, int y) {
        int[] location = new int[2];
        if (anchorView != null) {
            // Without an anchor the location stays 0, 0, so the offsets count from the window's
            // top left.
            anchorView.getLocationInWindow(location);
        }
        // The view must already carry RelativeLayout.LayoutParams, or the cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = location[0] + DisplayUtils.dpToPx(j(), x);
        params.topMargin = location[1] + DisplayUtils.dpToPx(j(), y);
    }

    protected void setGuideStep(int step) {
        guideStep = step;
    }

    /**
     * Taps do nothing unless a subclass overrides this.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * The guide is done: it closes.
     */
    protected void onConfirm() {
        b().dismiss();
    }
}
