// Stand-in for the PullZoomView library's PullToZoomScrollViewEx: a scroll view whose header grows while pulled down at the top.
package com.sina.sinaraider.custom.view.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * The header is the first view inside the scroll view's content.
 */
public class PullToZoomScrollViewEx extends ScrollView {
    private boolean zoomEnabled = true;
    private boolean restoreOnRelease = true;
    private int headerHeight;
    private float lastY = -1;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /** Whether the header goes back to its size when the finger is lifted. */
    public void setRestoreOnRelease(boolean restoreOnRelease) {
        this.restoreOnRelease = restoreOnRelease;
    }

    /** The header's size before any pull. */
    public void setHeaderLayoutParams(ViewGroup.LayoutParams params) {
        headerHeight = params.height;
        ViewGroup.LayoutParams own = header().getLayoutParams();
        own.width = params.width;
        own.height = params.height;
        header().setLayoutParams(own);
    }

    private View header() {
        return ((ViewGroup) getChildAt(0)).getChildAt(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled && headerHeight > 0) {
            View header = header();
            if (event.getAction() == MotionEvent.ACTION_MOVE && getScrollY() == 0) {
                if (lastY >= 0 && (event.getY() > lastY || header.getLayoutParams().height > headerHeight)) {
                    header.getLayoutParams().height = Math.max(headerHeight,
                            header.getLayoutParams().height + (int) (event.getY() - lastY) / 2);
                    header.requestLayout();
                }
                lastY = event.getY();
                if (header.getLayoutParams().height > headerHeight) {
                    return true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                lastY = -1;
                if (restoreOnRelease) {
                    // This snaps back at once; the library animates the header back to its size.
                    header.getLayoutParams().height = headerHeight;
                    header.requestLayout();
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
