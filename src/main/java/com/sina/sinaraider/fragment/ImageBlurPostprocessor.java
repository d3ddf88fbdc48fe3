/*
 * Fresco postprocessor that blurs each bitmap in place with DisplayUtils.blurBitmap, passing 7.
 * getName defers to the base class.
 */
package com.sina.sinaraider.fragment;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;
import com.sina.sinaraider.newshtml.DisplayUtils;

class ImageBlurPostprocessor extends BasePostprocessor {

	final GiftDetailFragment fragment;
	
	ImageBlurPostprocessor(GiftDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void process(Bitmap bitmap) {
		DisplayUtils.blurBitmap(bitmap, 7);
	}
	
	@Override
	public String getName() {
		return super.getName();
	}
	
}
