package com.sina.sinaraider.newshtml;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers: the small image a share carries, and turning an image.
 */
public class BitmapUtils {
	/** The longest side of a share thumbnail, in pixels. */
	private static final int THUMBNAIL_SIZE = 150;

	/**
	 * The bitmap shrunk to a share thumbnail (its longer side at most THUMBNAIL_SIZE); null stays
	 * null.
	 */
	public static Bitmap createThumbnail(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer <= THUMBNAIL_SIZE) {
			// The same bitmap comes back, not a copy, so the caller doesn't own a separate one.
			return bitmap;
		}
		// For example, 600x300 scales by 0.25 to 150x75. Math.max keeps a very thin side at 1
		// pixel rather than 0.
		float scale = (float) THUMBNAIL_SIZE / longer;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/**
	 * The bitmap turned by degrees clockwise.
	 */
	public static Bitmap rotate(Bitmap bitmap, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The filter flag smooths the result. For angles that aren't multiples of 90, the returned
		// bitmap is larger, so it can hold the turned corners.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
