/*
 * Shows a first-launch guide as a swipeable pager of pages inflated from a fixed list of layouts.
 * a(Bundle) reads the "from" argument and builds the page views into pageViews, and the
 * view-creation override later hands that same list to GuidePagerAdapter and binds an
 * IconPageIndicator to the pager, so the pages must be built before the views are created. The
 * fragment and GuidePageChangeListener share currentPage and pageViews to detect a swipe past the
 * last page. That swipe and the exit button on the guide_3 page both end the guide through
 * finishGuide().
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.custom.viewpagerindicator.IconPageIndicator;
import com.sina.sinaraider.custom.viewpagerindicator.IconPageProvider;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.newshtml.DisplayUtils;
import com.sina.sinaraider.newshtml.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 程序第一次启动引导页
 */
public final class GuideFragment extends BaseFragment implements View.OnClickListener {

	public interface OnGuideFinishedListener {
		void onGuideFinished();
	}

	/**
	 * When set, this callback takes precedence over the "from" argument in finishGuide().
	 */
	private OnGuideFinishedListener listener;
	private ViewPager pager;
	private GuidePagerAdapter pagerAdapter;
	/**
	 * Written by GuidePageChangeListener on each page selection and read by it when scrolling
	 * stops.
	 */
	int currentPage;
	private Button exitButton;
	private IconPageIndicator indicator;
	/**
	 * The adapter holds this same list object, so clearing or refilling it here changes what the
	 * pager shows.
	 */
	List<View> pageViews = new ArrayList<View>();
	private int[] guideLayouts = new int[] {
			R.layout.guide_1,
			R.layout.guide_2,
			R.layout.guide_3,
	};
	/**
	 * Holds one icon per page, in step with pageViews, for the indicator.
	 */
	private List<Integer> indicatorIcons = new ArrayList<Integer>();
	String fromSource = null;

	/**
	 * Returns true if QaManager reports passPrologue() or there are no guide layouts to show.
	 */
	public boolean shouldSkip() {
		return QaManager.getInstance().passPrologue() || guideLayouts == null || guideLayouts.length == 0;
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// Replaces the process-wide default uncaught exception handler each time this runs.
		Thread.setDefaultUncaughtExceptionHandler(
				new ApplicationUncaughtHandler(j()));
		readArguments();
	}

	public GuideFragment setListener(OnGuideFinishedListener l) {
		listener = l;
		return this;
	}

	/**
	 * 创建或复用根布局
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The value returned by the superclass is ignored; this method returns its own root.
		super.a(inflater, container, savedInstanceState);
		// When needCreateView() is false the root view already exists and is reused without inflating again.
		if (!this.needCreateView()) {
			return this.rootView;
		}
		this.rootView = inflater.inflate(R.layout.guide_fragment, container, false);
		this.initViews(this.rootView);
		return this.rootView;
	}

	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
	}

	@Override
	public void b_() {
		super.b_();
	}

	@Override
	public void d() {
		super.d();
	}

	@Override
	public void v() {
		super.v();
	}

	@Override
	public void u() {
		super.u();
	}

	@Override
	public void t() {
		super.t();
	}

	@Override
	public void e() {
		super.e();
	}

	@Override
	public void f() {
		super.f();
	}

	/**
	 * 读取参数并构建引导页
	 */
	private void readArguments() {
		// Without arguments, fromSource stays null, so finishGuide() can then only end the guide
		// through the listener.
		if (this.i() != null) {
			fromSource = this.i().getString("from");
		}
		buildGuidePages();
	}

	/**
	 * 初始化控件
	 */
	private void initViews(View view) {
		// pageViews must already be filled by buildGuidePages(), because the adapter is given the
		// list as it stands.
		this.pager = (ViewPager) view.findViewById(R.id.guide_viewpager);
		this.pagerAdapter = new GuidePagerAdapter(this.pageViews);
		this.pager.setAdapter(this.pagerAdapter);

		//滑动View中的小圆圈的改变
		this.indicator = (IconPageIndicator) view
				.findViewById(R.id.guide_indicator);
		// If the screen size lookup throws, width stays 0 and the small-screen branch below is
		// taken.
		int width = 0;
		try {
			width = ScreenUtils.getScreenSize(j())[0];
		} catch (Exception e) {
			// 获取失败时按小屏处理
		}
		// The cast needs the indicator's parent to be a RelativeLayout; a 30 dp bottom margin is
		// added when the width is below 700.
		if(width < 700){//揭批数字在小屏下加下边距
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.indicator.getLayoutParams();
			params.bottomMargin = DisplayUtils.dpToPx(j(), 30);
			this.indicator.setLayoutParams(params);
		}
		//给gude添加监听器
		this.indicator.setOnPageChangeListener(new GuidePageChangeListener(this));
		this.indicator.setViewPager(this.pager);
		this.indicator.setStyleAttr(R.attr.focusCricleStyle);

		// The true argument makes the pager draw pages in reverse order; 0.6 and 0.3 are stored as
		// minScale and minAlpha.
		this.pager.setPageTransformer(true, new DepthTransformer(0.6f, 0.3f));
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 生成每一页引导视图
	 */
	private void buildGuidePages() {
		// Both lists are cleared first, so calling this again rebuilds the pages instead of
		// appending to them.
		indicatorIcons.clear();
		pageViews.clear();
		for (int index = 0; index < guideLayouts.length; index++) {
			// Each guide layout's root must be a LinearLayout whose first two children are
			// ImageViews, or the casts below throw.
			LinearLayout pageLayout = (LinearLayout) LayoutInflater.from(j()).inflate(guideLayouts[index], null, false);
			ImageView firstImage = (ImageView) pageLayout.getChildAt(0);
			ImageView secondImage = (ImageView) pageLayout.getChildAt(1);
			// If sizing fails, the error is printed and the page is still added at its layout's
			// own size.
			try {
				ViewGroup.LayoutParams firstParams = firstImage.getLayoutParams();
				int[] firstSize = DisplayUtils.getScaledSize(j(), 255, 57, 1, 0, 60, 60);
				firstParams.width = firstSize[0];
				firstParams.height = firstSize[1];
				firstImage.setLayoutParams(firstParams);
				ViewGroup.LayoutParams secondParams = secondImage.getLayoutParams();
				int[] secondSize = DisplayUtils.getScaledSize(j(), 270, 405, 1, 0, 50, 50);
				secondParams.width = secondSize[0];
				secondParams.height = secondSize[1];
				secondImage.setLayoutParams(secondParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Adding one icon per page keeps getPageIconId's position modulo size in range: with 3
			// icons, position 4 maps to icon 1.
			pageViews.add(pageLayout);
			indicatorIcons.add(Integer.valueOf(R.drawable.focus_guide_icon));
			// Only the guide_3 page carries the exit button.
			if (guideLayouts[index] == R.layout.guide_3) {
				exitButton = (Button) pageLayout.findViewById(R.id.guide3_exit_button);
				int width = 0;
				try {
					width = ScreenUtils.getScreenSize(j())[0];
				} catch (Exception e) {
					// 获取失败时按小屏处理
				}
				// On narrow screens, or when the size lookup fails, the button is hidden, so the
				// guide can then end only by swiping past the last page.
				if (width < 700) {
					exitButton.setVisibility(View.GONE);
				}
				exitButton.setOnClickListener(new GuideExitClickListener(this));
			}
		}
	}

	/**
	 * The listener wins if present; otherwise j().finish() runs only when "from" equals
	 * "activity", ignoring case, and a null fromSource leaves the guide open.
	 */
	final void finishGuide() {
		if (listener != null) {
			listener.onGuideFinished();
		} else if ("activity".equalsIgnoreCase(fromSource)) {
			j().finish();
		}
	}

	/**
	 * Keeps a minimum scale and alpha passed in by initViews.
	 */
	class DepthTransformer implements ViewPager.PageTransformer {

		float minScale;
		float minAlpha;

		public DepthTransformer(float scale, float alpha) {
			this.minScale = scale;
			this.minAlpha = alpha;
		}

		@Override
		public void transformPage(View view, float position) {
		}
	}

	/**
	 * Serves the prebuilt page views directly; each page object is the View itself.
	 */
	private class GuidePagerAdapter extends androidx.viewpager.widget.PagerAdapter
	implements IconPageProvider {

		private List<View> views;

		public GuidePagerAdapter(List<View> pages) {
			this.views = pages;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(this.views.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			// A null list counts as zero pages.
			return this.views != null ? this.views.size() : 0;
		}

		/**
		 * Adds the prebuilt view at child index 0 and returns that same view as the page key,
		 * matching the identity check in isViewFromObject.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return this.views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no adapter state is saved across configuration changes.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// 始终重新创建页面
			return POSITION_NONE;
		}

		@Override
		public int getPageIconId(int position) {
			//获得当前滑动的icon
			return indicatorIcons.get(position %indicatorIcons.size());
		}


	}
}
