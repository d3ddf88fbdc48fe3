// Stand-in for DragSortListView's DragSortController: starts a row drag on a long press (or on touch down) with the drag colour.
package com.handmark.pulltorefresh.library.extras.dragsort;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DragSortController extends GestureDetector.SimpleOnGestureListener {
    public static final int ON_LONG_PRESS = 2;

    private final DragSortListView list;
    final GestureDetector detector;
    private int dragInitMode;
    private int backgroundColor;

    public DragSortController(DragSortListView list) {
        this.list = list;
        this.detector = new GestureDetector(list.getContext(), this);
        list.controller = this;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    /** The colour of the row while it is dragged. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Every other mode starts the drag on touch down anywhere on the row; the library's
        // controller uses a drag handle for its modes.
        if (dragInitMode != ON_LONG_PRESS) {
            startDrag(event);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (dragInitMode == ON_LONG_PRESS) {
            startDrag(event);
        }
    }

    private void startDrag(MotionEvent event) {
        list.startDrag(list.pointToPosition((int) event.getX(), (int) event.getY()), event.getY(), backgroundColor);
    }
}
