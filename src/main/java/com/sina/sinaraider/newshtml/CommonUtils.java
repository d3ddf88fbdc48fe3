package com.sina.sinaraider.newshtml;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Small helpers for texts, files and the clipboard.
 */
public class CommonUtils {

	/**
	 * Drops the characters outside the basic plane (emoji and the like), which the server cannot
	 * keep.
	 */
	public static String replaceUnsupportedChars(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Both halves of a surrogate pair are dropped, so one emoji removes two chars ("a", an
			// emoji, "b" gives "ab"). Lone surrogates go too.
			if (!Character.isSurrogate(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The label is null, and the clip replaces whatever the clipboard held before.
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	/**
	 * The whole text of an asset file (UTF-8), or null when it can't be read.
	 */
	public static String readAssetText(Context context, String name) {
		try (InputStream in = context.getAssets().open(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the asset, which stops the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			// Bytes that aren't valid UTF-8 become replacement characters rather than an error.
			return out.toString("UTF-8");
		} catch (Exception e) {
			// A missing asset and a failed read both end as null, so callers can't tell them
			// apart.
			return null;
		}
	}

	/**
	 * The base url of the pages the app builds itself; their links back to the app start with it.
	 */
	public static String buildSchemeUrl(Context context) {
		return "file://" + context.getFilesDir().getPath() + "/";
	}

	/**
	 * Copies the file at src to dst, making the folder dir first; true when it was copied.
	 */
	public static boolean copyFile(String dir, String src, String dst) {
		try {
			// The result of mkdirs is not checked; a folder that can't be made shows up as a
			// failed copy.
			new File(dir).mkdirs();
			// An existing file at dst is overwritten.
			Files.copy(new File(src).toPath(), new File(dst).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Adds the image file to the system's gallery under the name.
	 */
	public static void saveImageToGallery(Context context, String path, String name) {
		try {
			// Failures are only logged, so the caller is never told whether the image was added.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), path, name, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
