package com.sina.sinaraider.newshtml;

import android.content.Context;

import com.sina.engine.base.request.util.HashUtils;

import java.io.File;

/**
 * The folder where downloaded images are kept, one file per url.
 */
public class CacheFileUtils {

	public static File getCacheDir(Context context) {
		// mkdirs runs on every call and its result is not checked; a folder that already exists is
		// fine.
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}

	/**
	 * The file of the url in the cache folder, named by the url's hash.
	 */
	public static File getCacheFile(Context context, String url) {
		// Equal urls always map to the same file name.
		return new File(getCacheDir(context), HashUtils.hash(url));
	}
}
