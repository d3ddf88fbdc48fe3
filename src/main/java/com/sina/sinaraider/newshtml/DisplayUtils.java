package com.sina.sinaraider.newshtml;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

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

    /**
     * Once the view is laid out, its parent hands it the touches that land up to the given pixels
     * beyond each of its sides.
     */
    public static void postLayoutUpdate(final View view, final int left, final int top, final int right, final int bottom) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.set(area.left - left, area.top - top, area.right + right, area.bottom + bottom);
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }
}
