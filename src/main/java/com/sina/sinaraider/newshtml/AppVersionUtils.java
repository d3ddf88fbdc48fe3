package com.sina.sinaraider.newshtml;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;

import java.util.List;

/**
 * The installed app's version, text helpers for request parameters, and helpers of the app's own
 * pages.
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
        // A null list stays null rather than becoming an empty mark, and an empty list gives "".
        // For example, ["3", "7"] gives "3,7".
        return ids == null ? null : TextUtils.join(",", ids);
    }

    /**
     * True when both lists are null, or hold equal elements (of the class) in the same order.
     */
    public static <T> boolean listEquals(List<T> a, List<T> b, Class<T> cls) {
        // Relies on List.equals, which compares the two lists element by element with equals.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The text cut to at most max characters.
     */
    public static String truncate(String text, int max) {
        // Counts UTF-16 chars, so "abcdefg" with max 5 gives "abcde". A null or short text comes
        // back as it is.
        return text == null || text.length() <= max ? text : text.substring(0, max);
    }

    /**
     * The page that tells the users' levels and medals.
     */
    public static void showLevelPage(Activity activity) {
        // The key web_url must match the extra that WebDetailActivity is given its address under.
        activity.startActivity(new Intent(activity, WebDetailActivity.class)
                .putExtra("web_url", ApiConstants.webBaseUrl + "level"));
    }

    /**
     * Runs the script in the page the view shows.
     */
    public static void loadJavascript(WebView webView, String script) {
        // No result callback is passed, so the script's value is dropped. Like any WebView call,
        // this must run on the view's thread.
        webView.evaluateJavascript(script, null);
    }
}
