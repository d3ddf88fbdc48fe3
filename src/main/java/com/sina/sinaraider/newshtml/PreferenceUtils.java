package com.sina.sinaraider.newshtml;

import android.content.Context;

/**
 * Values kept in the app's SharedPreferences, one preferences file per name.
 */
public class PreferenceUtils {
    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        // apply writes to disk later, but a read right after already sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
