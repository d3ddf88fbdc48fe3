// Stand-in for the PullToRefresh extra PullToRefreshPinnedSectionListView: the pull list around a PinnedSectionListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;

public class PullToRefreshPinnedSectionListView extends PullToRefreshListView {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new PinnedSectionListView(context, attrs);
    }
}
