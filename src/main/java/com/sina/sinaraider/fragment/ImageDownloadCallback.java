/*
 * Saves a fetched gallery bitmap for ImageBrowseFragment. The bitmap is first written into the app
 * cache directory under the URL's cache file name, then copied to a "sinaraider" folder on
 * external storage and, if the copy succeeds, added to the gallery. A toast through the fragment's
 * toaster reports the outcome.
 */
package com.sina.sinaraider.fragment;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.engine.base.request.util.HashUtils;
import com.sina.sinaraider.fresco.ImageLoadCallback;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.newshtml.CacheFileUtils;
import com.sina.sinaraider.newshtml.CommonUtils;
import com.sina.sinaraider.newshtml.ImageFileUtils;

/**
 * 下载图片时的回调 
 */
class ImageDownloadCallback implements ImageLoadCallback {

	final ImageBrowseFragment browser;
	final String imageUrl;

	ImageDownloadCallback(ImageBrowseFragment br, String url) {
		this.browser = br;
		this.imageUrl = url;
	}

	@Override
	public void onBitmapLoaded(String url, Bitmap bmp) {
		// If the fragment's j() is gone or finishing, the bitmap is dropped without any message.
		try {
			//判断browser还存在
			if (browser.j() == null || browser.j().isFinishing()) {
				return;
			}
			// Only the cache file's name is used, so the same URL always gets the same cache file
			// name.
			String fName = CacheFileUtils.getCacheFile(browser.j(), this.imageUrl).getName();
			String saveDir = CacheFileUtils.getCacheDir(this.browser.j()).getPath();
			//图片存下地址
			String result = ImageFileUtils.saveBitmap(this.browser.j(), saveDir, fName, bmp);
			// An empty save result produces no toast at all.
			if (!TextUtils.isEmpty(result)) {
				// The public file name is the hash of the saved path plus ".png", so the same
				// cache path always maps to the same external file.
				String fn = HashUtils.hash(result) + ".png";
				String finalDirectory = Environment.getExternalStorageDirectory() + "/sinaraider";
				String finalPath = finalDirectory + "/" + fn;
				boolean copyResult = CommonUtils.copyFile(finalDirectory, result, finalPath);
				// The image is registered with the gallery only after a successful copy.
				if (copyResult) {
					CommonUtils.saveImageToGallery(browser.j(), finalPath, fn);
				}
				// Success is shown only when the copy reached external storage.
				this.browser.toaster.setText(copyResult ? R.string.images_download_sucess : R.string.images_download_fail, Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			// Any exception along the way reports failure.
			this.browser.toaster.setText(R.string.images_download_fail,Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

	}

	@Override
	public void onLoadFailed(String url) {
		// Unlike onBitmapLoaded, this does not check whether j() is still present before showing
		// the toast.
		this.browser.toaster.setText(R.string.images_download_fail,Toast.LENGTH_SHORT).show();
	}
}
