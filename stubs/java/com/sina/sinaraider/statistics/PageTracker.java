// Stand-in of the analytics service behind the app's page tracker: it keeps the pages in memory.
package com.sina.sinaraider.statistics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Records which page is shown; the pages resumed so far are kept in order.
 */
public class PageTracker {
    static final List<String> resumedPages = new ArrayList<String>();

    public static void onPageResume(Activity activity) {
        resumedPages.add(activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
    }
}
