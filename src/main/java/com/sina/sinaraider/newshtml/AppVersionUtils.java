package com.sina.sinaraider.newshtml;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

/**
 * The installed app's version, and text helpers for request parameters.
 */
public class AppVersionUtils {
    /**
     * The version code of the installed package, 0 when it can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The ids joined by commas, as a request's mark.
     */
    public static String join(List<String> ids) {
        return ids == null ? null : TextUtils.join(",", ids);
    }

    /**
     * True when both lists are null, or hold equal elements (of the class) in the same order.
     */
    public static <T> boolean listEquals(List<T> a, List<T> b, Class<T> cls) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The text cut to at most max characters.
     */
    public static String truncate(String text, int max) {
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }
}
