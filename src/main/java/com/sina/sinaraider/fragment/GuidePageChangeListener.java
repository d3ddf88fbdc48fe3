/*
 * Ends the guide when the user tries to swipe forward on the last page. lastOffset keeps the first
 * nonzero pixel offset seen during a scroll; a drag that cannot move the page reports no offset,
 * so lastOffset stays 0. When scrolling goes idle on the last index with no recorded offset,
 * finishGuide() runs, and lastOffset is reset for the next gesture.
 */
package com.sina.sinaraider.fragment;

import androidx.viewpager.widget.ViewPager;

/**
 * @Description 翻到末页disappear
 */
class GuidePageChangeListener implements ViewPager.OnPageChangeListener{
	
	final GuideFragment guide;
	//本次滑动首次记录的偏移像素
	float lastOffset;
	
	GuidePageChangeListener(GuideFragment guide){
		this.guide = guide;
		this.lastOffset = 0;
	}

	@Override
	public void onPageSelected(int position) {
		this.guide.currentPage = position;

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// Zero readings are not kept, so the first nonzero offset in a gesture overwrites the 0.
		if(this.lastOffset == 0){
			this.lastOffset = positionOffsetPixels;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//滑动停止
		if(state == ViewPager.SCROLL_STATE_IDLE){
			// Example with 3 pages: arriving at index 2 from index 1 records a nonzero offset and
			// does not finish, but a later forward drag on index 2 does finish.
			if(this.guide.currentPage >= guide.pageViews.size() - 1
					&& this.lastOffset == 0){
				this.guide.finishGuide();
			}
			this.lastOffset = 0;
		}

	}

}
