package com.sina.sinaraider.fragment;

import android.graphics.Bitmap;

import com.sina.sinaraider.fresco.ImageLoadCallback;

/**
 * An image of the answer was fetched: it is saved and shown in the page, or shown as failed.
 */
class ImageFetchCallback implements ImageLoadCallback {
    final AnswerDetailFragment fragment;

    ImageFetchCallback(AnswerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        // Fetches finish late. Once the page has left, neither the save nor the error mark
        // happens.
        if (!fragment.p() && fragment.getActivity() != null) {
            fragment.saveImage(url, bitmap);
        }
    }

    @Override
    public void onLoadFailed(String url) {
        if (!fragment.p() && fragment.getActivity() != null) {
            fragment.setImageError(url);
        }
    }
}
