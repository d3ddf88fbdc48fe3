package com.sina.sinaraider.newshtml;

/**
 * Text helpers for request parameters.
 */
public class AppVersionUtils {
    /**
     * The text cut to at most max characters.
     */
    public static String truncate(String text, int max) {
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }
}
