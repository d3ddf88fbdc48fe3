package com.sina.engine.base.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files through the system's download service and reports when each one ends.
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
    private final Map<Long, String> downloads = new HashMap<Long, String>();
    private DownloadStatusListener downloadStatusListener;

    DownloadManager(Context context) {
        this.context = context;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onDownloadComplete(intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            }
        }, new IntentFilter(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void startDownload(String url, String id, String title, int iconRes) {
        android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long downloadId = service().enqueue(request);
        downloads.put(downloadId, id);
    }

    public void setDownloadStatusListener(DownloadStatusListener listener) {
        this.downloadStatusListener = listener;
    }

    private android.app.DownloadManager service() {
        return (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    void onDownloadComplete(long downloadId) {
        String id = downloads.remove(downloadId);
        if (id == null || downloadStatusListener == null) {
            return;
        }
        boolean success = false;
        String localUri = null;
        Cursor cursor = service().query(new android.app.DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_STATUS));
                success = status == android.app.DownloadManager.STATUS_SUCCESSFUL;
                localUri = cursor.getString(cursor.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_LOCAL_URI));
            }
            cursor.close();
        }
        downloadStatusListener.onDownloadFinished(id, success, localUri);
    }
}
