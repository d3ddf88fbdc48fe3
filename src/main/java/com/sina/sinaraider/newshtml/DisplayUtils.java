package com.sina.sinaraider.newshtml;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Sizes in pixels for the screen the app runs on.
 */
public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. At density 1.5,
        // 10dp gives 15 and 3dp gives 5 (4.5 + 0.5).
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity also follows the user's font size setting.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The size of one of `columns` items laid out across the screen between margins of
     * `leftDp` and `rightDp`, `spacingDp` apart, keeping the `width` : `height` ratio.
     */
    public static int[] getScaledSize(Context context, int width, int height, int columns, int spacingDp,
                                      int leftDp, int rightDp) {
        // For example, take a 1080px screen at density 3, with 10dp margins (30px each) and 3
        // columns 5dp (15px) apart. That leaves 1080 - 60 - 30 = 990, so each item is 330px wide.
        int available = ScreenUtils.getScreenSize(context)[0] - dpToPx(context, leftDp)
                - dpToPx(context, rightDp) - dpToPx(context, spacingDp) * (columns - 1);
        // Integer division drops the remaining pixels.
        int itemWidth = available / columns;
        // The multiply comes before the divide, so precision isn't lost. A 400x300 image at 330
        // wide gives a height of 247.
        return new int[] {itemWidth, itemWidth * height / width};
    }

    /**
     * Once the view is laid out, its parent hands it the touches that land up to the given pixels
     * beyond each of its sides.
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int bottom) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout has given the view its hit rect; read any earlier, the rect
                // would be empty.
                Rect area = new Rect();
                view.getHitRect(area);
                // A parent holds one TouchDelegate, so this replaces any delegate set before for a
                // sibling.
                area.set(area.left - left, area.top - top, area.right + right, area.bottom + bottom);
                ((View) view.getParent()).setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }

    /**
     * Blurs the (mutable) bitmap in place: each pixel becomes the mean of the pixels up to radius
     * away, across and then down.
     */
    public static void blurBitmap(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // The pixels come out as ARGB ints, row after row, with a stride of w.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two one-dimensional passes: first along rows (step 1, rows w apart), then along columns
        // (step w, columns 1 apart), with length and lines swapped.
        boxBlur(pixels, w, h, 1, w, radius);
        boxBlur(pixels, h, w, w, 1, radius);
        // setPixels needs a mutable bitmap; an immutable one throws.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each line of `length` pixels (`step` apart; lines `lineStep` apart) over the window.
     */
    private static void boxBlur(int[] pixels, int length, int lines, int step, int lineStep, int radius) {
        // Each line is copied first, so the averages read the values from before this pass and not
        // ones it has already written.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is clipped and n counts only the pixels inside it.
                // With radius 2, pixel 0 averages pixels 0 to 2, so n is 3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    // The unsigned shift keeps alpha in 0 to 255; a signed shift would carry the
                    // sign bit into it.
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xff;
                    g += (line[k] >> 8) & 0xff;
                    b += line[k] & 0xff;
                }
                pixels[l * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
