package com.sina.sinaraider.newshtml;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes images to files.
 */
public class ImageFileUtils {

	/**
	 * Writes the bitmap as a PNG named name into the folder dir; its path, or "" when it could not
	 * be written.
	 */
	public static String saveBitmap(Context context, String dir, String name, Bitmap bitmap) {
		File file = new File(dir, name);
		// The name may include subfolders, so the file's own parent folder is made.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG ignores the quality value. A compress that returns false also ends in "".
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return file.getPath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
