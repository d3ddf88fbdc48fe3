/*
 * Forwards a click on the guide's exit button to GuideFragment.finishGuide(), which decides
 * whether and how the guide ends.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * 结束引导的点击
 * */
class GuideExitClickListener implements View.OnClickListener{
	final GuideFragment guide;
	
	GuideExitClickListener(GuideFragment guide){
		this.guide = guide;
	}

	@Override
	public void onClick(View v) {
		this.guide.finishGuide();
	}
	
}
