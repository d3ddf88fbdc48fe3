package com.sina.sinaraider.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Image loading through Fresco's pipeline: bitmaps by URL and controllers for drawee views.
 */
public class FrescoManager {
    private static FrescoManager instance;

    private FrescoManager() {}

    /**
     * synchronized so two threads cannot create two instances.
     */
    public static synchronized FrescoManager getInstance() {
        if (instance == null) {
            instance = new FrescoManager();
        }
        return instance;
    }

    /**
     * Starts Fresco once for the app, in its Java-only mode (no native decoding or memory).
     */
    public void initialize(Context context) {
        // Later calls do nothing; the first configuration stays.
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        // This and BUFFER_MEMORY above make up the Java-only mode the doc names.
        builder.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(context, builder.build(), null, false);
    }

    public PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return Fresco.newDraweeControllerBuilder();
    }

    /**
     * Returns a copy of the bitmap for url from the memory cache, or null when it has not been
     * loaded yet. It does not wait for the network.
     */
    public Bitmap fetchBitmapByUrl(String url) {
        // A null or empty url returns null without touching the pipeline.
        if (url == null || url.length() == 0) {
            return null;
        }
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchImageFromBitmapCache(ImageRequest.fromUri(Uri.parse(url)), null);
        // A source that reads only the bitmap cache has its result at once: null on a miss, with
        // no waiting.
        CloseableReference<CloseableImage> result = dataSource.getResult();
        try {
            if (result != null && result.get() instanceof CloseableBitmap) {
                Bitmap bitmap = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
                // A copy, because the reference is closed in finally; the caller owns the copy.
                return bitmap.copy(bitmap.getConfig(), false);
            }
            return null;
        } finally {
            // closeSafely accepts null; the reference and the data source are closed on every
            // path, even if the copy throws.
            CloseableReference.closeSafely(result);
            dataSource.close();
        }
    }

    /**
     * Loads the bitmap for url (cache, disk or network) and tells callback on the main thread.
     */
    public void asyncFetchBitmapByUrl(final String url, final ImageLoadCallback callback) {
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null);
        // Callbacks run on the main thread, at once when the result already arrives there.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null bitmap counts as a failure, so the callback gets exactly one of the two
                // calls.
                if (bitmap == null) {
                    callback.onLoadFailed(url);
                } else {
                    // The pipeline's bitmap is released after this call, so the callback gets a copy.
                    callback.onBitmapLoaded(url, bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                callback.onLoadFailed(url);
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
