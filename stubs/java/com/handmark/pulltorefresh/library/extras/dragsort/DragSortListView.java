// Stand-in for DragSortListView: a ListView whose rows are dragged to a new place, telling the drop listener the two positions.
package com.handmark.pulltorefresh.library.extras.dragsort;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        /** Positions are the list's own, header rows included. */
        void drop(int from, int to);
    }

    DragSortController controller;
    private DropListener dropListener;
    private float floatAlpha = 1f;
    private boolean dragEnabled = true;
    private int dragFrom = INVALID_POSITION;
    private View dragView;
    private Drawable dragViewBackground;
    private float dragStartY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    /** The opacity of the row while it is dragged. */
    public void setFloatAlpha(float alpha) {
        floatAlpha = alpha;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Lifts the row at position; it follows the finger until it is dropped. */
    void startDrag(int position, float y, int backgroundColor) {
        if (!dragEnabled || dragView != null || position == INVALID_POSITION) {
            return;
        }
        // The list and its rows stop their own handling of this touch before the drag takes it.
        MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, y, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        dragFrom = position;
        dragStartY = y;
        dragView = getChildAt(position - getFirstVisiblePosition());
        dragViewBackground = dragView.getBackground();
        dragView.setBackgroundColor(backgroundColor);
        dragView.setAlpha(floatAlpha);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (controller != null) {
            controller.detector.onTouchEvent(event);
        }
        return dragView != null ? onTouchEvent(event) : super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the lifted row moves; unlike the library's list, the other rows never shift to
            // make room.
            dragView.setTranslationY(event.getY() - dragStartY);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            int to = pointToPosition((int) event.getX(), (int) event.getY());
            if (to == INVALID_POSITION) {
                to = event.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
            }
            dragView.setTranslationY(0);
            dragView.setAlpha(1f);
            dragView.setBackground(dragViewBackground);
            dragView = null;
            if (event.getAction() == MotionEvent.ACTION_UP && dropListener != null) {
                // These positions count header rows; the library's list passes positions with its
                // header rows taken off.
                dropListener.drop(dragFrom, to);
            }
        }
        return true;
    }
}
