// Stand-in for PullToRefresh's LoadingLayout: the text row shown above or below the list while it is pulled or refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The library's row has an indicator image and a separate sub-header for the last-updated label;
 * this stub is one bare TextView.
 */
class LoadingLayout extends TextView implements ILoadingLayout {
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel = "正在载入…";
    private CharSequence lastUpdatedLabel;

    LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
        super(context);
        this.pullLabel = pullLabel;
        this.releaseLabel = releaseLabel;
        setGravity(Gravity.CENTER);
    }

    /** Shows the label for this state of the pull. */
    void show(PullToRefreshBase.State state) {
        CharSequence label = state == PullToRefreshBase.State.RELEASE_TO_REFRESH ? releaseLabel
                : state == PullToRefreshBase.State.PULL_TO_REFRESH ? pullLabel : refreshingLabel;
        setText(lastUpdatedLabel == null ? label : label + "\n" + lastUpdatedLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
