/*
 * Turns a tap on a gallery photo into a show or hide animation of the fragment's title and bottom
 * bars.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.photodraweeview.OnViewTapListener;

/**
 * @Description 点击图片、文字隐藏
 */
class PhotoTapListener implements OnViewTapListener{
	
	final ImageBrowseFragment.ImagePagerAdapter adapter;
	
	PhotoTapListener(ImageBrowseFragment.ImagePagerAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		// Reaches the fragment through the adapter's owner field.
		this.adapter.owner.animateChrome();
		
	}

}
