package com.sina.engine.base.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.cache.CacheCallback;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.RequestModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The engine: runs requests on its background threads and hands their results to the main
 * thread; holds the download manager.
 */
public class EngineManager {
    private static final EngineManager instance = new EngineManager();

    public static EngineManager getInstance() {
        return instance;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * At most four requests run at once, and later ones wait in the queue. Daemon threads never
     * keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "engine request");
            thread.setDaemon(true);
            return thread;
        }
    });
    private DownloadManager downloadManager;

    private EngineManager() {
    }

    public Context getContext() {
        // Null until RunningEnvironment.onCreate has run.
        return RunningEnvironment.getInstance().getApplicationContext();
    }

    /**
     * Synchronized, so threads arriving here together share one DownloadManager.
     */
    public synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(getContext());
        }
        return downloadManager;
    }

    /**
     * Sends the model's parameters as the builder says; the listener gets the cached result first
     * when the builder reads the cache, then the network's.
     */
    public void sendRequest(int page, RequestModel model, RequestBuilder builder,
                            RequestResultListener listener, CacheCallback cacheCallback) {
        // Returns at once; results reach the listener on the main thread.
        executor.execute(new RequestTask(this, page, model, builder, listener, cacheCallback));
    }

    void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
