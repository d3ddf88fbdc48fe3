// Stand-in of the analytics service behind the app's page tracker: it keeps the pages and events in memory.
package com.sina.sinaraider.statistics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records which page is shown and the events reported; the pages resumed so far are kept in order,
 * and each event as "event:label".
 */
public class PageTracker {
    static final List<String> resumedPages = new ArrayList<String>();
    static final List<String> events = new ArrayList<String>();

    public static void onEvent(Context context, String event, String label, Map<String, String> params) {
        events.add(event + ":" + label);
    }

    public static void onPageResume(Activity activity) {
        resumedPages.add(activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
    }
}
