// Stand-in for the PhotoDraweeView library: a Fresco image view that tells a listener of single taps.
package com.sina.sinaraider.custom.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Unlike the library, this stub neither zooms on pinch or double tap nor pans; it only reports
 * confirmed single taps.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A drawee scales its image through its hierarchy: FIT_CENTER shows the whole photo. */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        if (scaleType == ScaleType.FIT_CENTER && hasHierarchy()) {
            getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
    }

    public void setOnViewTapListener(final OnViewTapListener listener) {
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                listener.onViewTap(PhotoDraweeView.this, event.getX(), event.getY());
                return true;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }
}
