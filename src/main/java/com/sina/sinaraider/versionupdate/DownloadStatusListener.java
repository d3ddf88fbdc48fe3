/*
 * Handles the download engine's finish event for the update package. On success it opens the
 * package with the system installer through a content URI.
 */
package com.sina.sinaraider.versionupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.sina.engine.base.core.DownloadManager;
import com.sina.engine.base.core.EngineManager;

import java.io.File;

/**
 * When the new package has arrived, opens it with the system installer.
 */
class DownloadStatusListener implements DownloadManager.DownloadStatusListener {
    final VersionUpdateManager manager;

    DownloadStatusListener(VersionUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadFinished(String id, boolean success, String localUri) {
        // A failed download is dropped here without retry or notice.
        if (!success) {
            return;
        }
        Context context = EngineManager.getInstance().getContext();
        // localUri is parsed and its path turned into a file. The authority is the package name
        // plus ".fileprovider" and must match the provider declared for the app, or getUriForFile
        // throws.
        Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(Uri.parse(localUri).getPath()));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the start comes from a non-activity context. The read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
