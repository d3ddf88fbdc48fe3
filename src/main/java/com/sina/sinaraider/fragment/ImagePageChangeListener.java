/*
 * Keeps ImageBrowseFragment in step with its pager: each selected page becomes currentPos, and
 * when scrolling stops the counter and texts refresh. As in the guide, lastOffset keeps the first
 * nonzero pixel offset of a gesture. Scrolling that stops on the last image with no recorded
 * offset means a forward drag past the end, which shows a last-page toast, and the offset is then
 * reset.
 */
package com.sina.sinaraider.fragment;

import androidx.viewpager.widget.ViewPager;
import android.widget.Toast;

import com.sina.sinaraider.support.R;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener{
	
	final ImageBrowseFragment browser;
	//本次滑动首次记录的偏移像素
	float lastOffset;
	
	ImagePageChangeListener(ImageBrowseFragment browser){
		this.browser = browser;
		this.lastOffset = 0;
	}

	@Override
	public void onPageSelected(int position) {
		// Updates only the index here; the views refresh once scrolling goes idle.
		this.browser.currentPos = position;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if(this.lastOffset == 0){
			this.lastOffset = positionOffsetPixels;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//滑动停止
		if(state == ViewPager.SCROLL_STATE_IDLE){
			//更新页数
			this.browser.updateCounter();
			this.browser.updateTexts();
			// Example with 4 images: arriving at index 3 records movement, so no toast; a later
			// forward drag on index 3 shows the toast.
			if(this.browser.currentPos >= browser.imageUrls.size() - 1
					&& this.lastOffset == 0){
				this.browser.toaster
				.setText(R.string.images_detail_lastpage,Toast.LENGTH_SHORT)
				.show();
			}
			this.lastOffset = 0;
		}

	}

}
