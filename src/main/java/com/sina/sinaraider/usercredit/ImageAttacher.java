package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.Intent;

import com.android.overlay.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image for upload: show() opens the system's image picker from the activity, whose
 * onActivityResult must be handed on here. The picked image is copied into the cache folder and
 * its file handed to the listener.
 */
public class ImageAttacher {
	/**
	 * Must differ from the activity's other request codes, since results with any other code are
	 * ignored here.
	 */
	public static final int REQUEST_PICK_IMAGE = 0x1a7;

	public interface OnImageAttachedListener {
		void onImageAttached(String path);
	}

	private final Activity activity;
	private final OnImageAttachedListener listener;

	public ImageAttacher(Activity activity, OnImageAttachedListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void show() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The timestamp gives each pick its own file; two picks in the same millisecond would
		// share one.
		File file = new File(activity.getCacheDir(), "attached_" + System.currentTimeMillis());
		try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until the stream ends.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// On a read error the listener is not called.
			LogUtils.d("ImageAttacher", "image not read: " + e);
			return;
		}
		// Called on the caller's thread, only after the copy has finished, with the file's full
		// path.
		listener.onImageAttached(file.getPath());
	}
}
