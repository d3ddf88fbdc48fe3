package com.sina.sinaraider.fresco;

import android.graphics.Bitmap;

/**
 * Result of FrescoManager.asyncFetchBitmapByUrl, called on the main thread.
 */
public interface ImageLoadCallback {

    /**
     * The bitmap is the callback's own copy.
     */
    void onBitmapLoaded(String url, Bitmap bitmap);

    /**
     * Called instead of onBitmapLoaded when the url's image could not be fetched.
     */
    void onLoadFailed(String url);
}
