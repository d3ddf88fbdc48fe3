package com.sina.sinaraider.newshtml;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size.
 */
public class ScreenUtils {
    /**
     * Width and height in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These follow the current orientation, so width and height swap when the screen turns.
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }
}
