// Stand-in for the PullToRefresh extra PullToRefreshDragSortListView: the pull list around a DragSortListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.extras.dragsort.DragSortController;
import com.handmark.pulltorefresh.library.extras.dragsort.DragSortListView;

public class PullToRefreshDragSortListView extends PullToRefreshListView {
    private DragSortController controller;

    public PullToRefreshDragSortListView(Context context) {
        super(context);
    }

    public PullToRefreshDragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        DragSortListView list = new DragSortListView(context, attrs);
        controller = new DragSortController(list);
        return list;
    }

    private DragSortListView list() {
        return (DragSortListView) getRefreshableView();
    }

    public DragSortController getDragSortController() {
        return controller;
    }

    /**
     * The library's DragSortListView subtracts header rows from the drop positions; this stub
     * passes the list's own positions.
     */
    public void setDropListener(DragSortListView.DropListener listener) {
        list().setDropListener(listener);
    }

    public void setFloatAlpha(float alpha) {
        list().setFloatAlpha(alpha);
    }

    /** Whether rows can be dragged at all. */
    public void setDragSortEnable(boolean enabled) {
        list().setDragEnabled(enabled);
    }

    public void setAdapter(ListAdapter adapter) {
        list().setAdapter(adapter);
    }
}
