// Stand-in for the PhotoDraweeView library's tap listener.
package com.sina.sinaraider.custom.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    /** A single tap on the view, at x, y in its own pixels. */
    void onViewTap(View view, float x, float y);
}
