/*
 * String helpers: a loose web-address check and random lowercase-alphanumeric strings from one
 * shared Random.
 */
package com.android.overlay.utils;

import java.util.Random;

public class StringUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final Random random = new Random();

    /**
     * True for an http or https address.
     */
    public static boolean isWebUrl(String url) {
        return url != null && url.trim().toLowerCase().matches("https?://.+");
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36 letters and digits; a zero or negative
            // length gives an empty string.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
