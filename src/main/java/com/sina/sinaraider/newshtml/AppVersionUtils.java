package com.sina.sinaraider.newshtml;

import android.text.TextUtils;

import java.util.List;

/**
 * Text helpers for request parameters.
 */
public class AppVersionUtils {
    /**
     * The ids joined by commas, as a request's mark.
     */
    public static String join(List<String> ids) {
        return ids == null ? null : TextUtils.join(",", ids);
    }

    /**
     * The text cut to at most max characters.
     */
    public static String truncate(String text, int max) {
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }
}
