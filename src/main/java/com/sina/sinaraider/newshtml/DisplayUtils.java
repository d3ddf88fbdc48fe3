package com.sina.sinaraider.newshtml;

import android.content.Context;

/**
 * Sizes in pixels for the screen the app runs on.
 */
public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The size of one of `columns` items laid out across the screen between margins of
     * `leftDp` and `rightDp`, `spacingDp` apart, keeping the `width` : `height` ratio.
     */
    public static int[] getScaledSize(Context context, int width, int height, int columns, int spacingDp,
                                      int leftDp, int rightDp) {
        int available = ScreenUtils.getScreenSize(context)[0] - dpToPx(context, leftDp)
                - dpToPx(context, rightDp) - dpToPx(context, spacingDp) * (columns - 1);
        int itemWidth = available / columns;
        return new int[] {itemWidth, itemWidth * height / width};
    }
}
