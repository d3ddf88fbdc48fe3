package com.sina.engine.base.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads files into the app's download folder, one background thread each, and reports on the
 * main thread when each one ends.
 */
public class DownloadManager {
    /**
     * Told on the main thread when a download ends, with the id it was started under and whether
     * the file arrived.
     */
    public interface DownloadStatusListener {
        void onDownloadFinished(String id, boolean success, String localUri);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadStatusListener downloadStatusListener;

    /**
     * Package-private; EngineManager.getDownloadManager makes it and keeps one per process.
     */
    DownloadManager(Context context) {
        this.context = context;
    }

    /**
     * The file is named by the id.
     */
    public void startDownload(final String url, final String id, String title, int iconRes) {
        // The file is named by the id alone, so a second download under the same id writes over
        // the first's file.
        final File file = new File(new File(context.getFilesDir(), "download"), id + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = download(url, file);
                // The result is posted to the main thread, and the listener is read there when the
                // download ends, not when it starts.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (downloadStatusListener != null) {
                            downloadStatusListener.onDownloadFinished(id, success, Uri.fromFile(file).toString());
                        }
                    }
                });
            }
        }, "download " + id).start();
    }

    public void setDownloadStatusListener(DownloadStatusListener listener) {
        this.downloadStatusListener = listener;
    }

    private static boolean download(String url, File file) {
        // Makes the download folder on first use.
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Success needs the whole body copied and a 200 status.
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure to connect, read or write removes the partial file.
            file.delete();
            return false;
        }
    }
}
