/*
 * Shows a full-screen gallery of images with a page counter, a per-image title and content, and a
 * download button. a(Bundle) loads an ImagesBrowseModel from j()'s intent extras into
 * fragment-owned lists and prepares the show and hide animations. The view-creation override
 * builds one page per URL and opens the pager at the model's position. ImagePageChangeListener
 * then updates currentPos and refreshes the counter and texts when scrolling stops. A tap on a
 * photo (PhotoTapListener) starts the title and bottom bar animation, and onAnimationEnd flips
 * their visibility. The download button fetches the current URL through FrescoManager, and
 * ImageDownloadCallback saves the result.
 */
package com.sina.sinaraider.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.sinaraider.custom.photodraweeview.PhotoDraweeView;
import com.sina.sinaraider.custom.view.HackyViewPager;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.newshtml.DisplayUtils;
import com.sina.sinaraider.newshtml.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 图集
 */
public final class ImageBrowseFragment extends BaseFragment 
implements View.OnClickListener, Animation.AnimationListener {
	
	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// Arguments are loaded before views are created, because initViews builds pages from
		// imageUrls.
		this.loadArguments();
	}
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When needCreateView() is false the existing root is returned, and counter and texts are not
		// refreshed.
		if (!this.needCreateView()){
			return this.rootView;
		}
		// Counter and texts are filled right after the pages exist, so the first page shows its
		// data before any swipe.
		this.rootView = inflater.inflate(R.layout.image_browse_fragment, container, false);
		this.initViews(this.rootView);
		this.updateCounter();
		this.updateTexts();
		return this.rootView;
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(View rootView){
		// The return and download buttons come from the right-side layout that setRightView adds,
		// so they are looked up after that call.
		titleLayout = rootView.findViewById(R.id.image_title_layout);
        TitleBarHelper.setTitleBackgroundColor(titleLayout, j().getResources().getColor(R.color.color_000000));
        TitleBarHelper.setTitleTextColor(titleLayout,j().getResources().getColor(R.color.white));
        TitleBarHelper.setLeftIcon(titleLayout,R.drawable.back_meun);
        TitleBarHelper.setRightView(j(), titleLayout, R.layout.image_browser_title_right);
		returnButton = rootView.findViewById(R.id.title_turn_return);
		returnButton.setOnClickListener(this);
		downloadButton = rootView.findViewById(R.id.title_btn_download);
		downloadButton.setOnClickListener(this);
	}
	
	/**
	 * 获取图集View
	 */
	private List<View> createPageViews(List<String> imageUrls, int mode) {
		// Example: three URLs give three page views; the index of a view in this list is the index
		// of its URL.
		List<View> views = new ArrayList<View>();
		
		// The URL is not applied here; ImagePagerAdapter.instantiateItem sets it when the pager
		// creates the page.
		for (String urls : imageUrls) {
			LayoutInflater inflater = LayoutInflater.from(j());
			View rootView = inflater.inflate(R.layout.image_browse_paper_item, null, false);
			PhotoDraweeView iv = (PhotoDraweeView)rootView.findViewById(R.id.images_detail_item_image);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			views.add(rootView);
		}
		
		return views;
	}
	
	/**
	 * 获取图集参数
	 */
	private void loadArguments() {
		
		// Arguments come from j()'s intent extras, not from i().
		Bundle args = this.j().getIntent().getExtras();
		this.browseModel = (ImagesBrowseModel) args.getSerializable("image_browse_object");
		if(browseModel != null) {
			this.currentPos = this.browseModel.getCurPos();
			// Each list is cleared before copying, so a reload replaces the data; a null list in
			// the model leaves the field empty.
			this.imageUrls.clear();
			if(this.browseModel.getImageUrlArray() != null) {
				this.imageUrls.addAll(this.browseModel.getImageUrlArray());
			}
			this.contents.clear();
			if(this.browseModel.getContentList() != null) {
				this.contents.addAll(this.browseModel.getContentList());
			}
			this.titles.clear();
			if(this.browseModel.getTitleList() != null) {
				this.titles.addAll(this.browseModel.getTitleList());
			}
		}
		// Image and set ids are read even when the model is missing.
		this.imageId = args.getString("comment_reletive_imageid");
		this.setId = args.getString("comment_reletive_setid");
		// Animations are created once and reused; this fragment is their listener, so their end
		// triggers toggleChrome().
		if(this.inAnimation == null){
			this.inAnimation = AnimationUtils.loadAnimation(this.j(), R.anim.images_detail_screen_in);
			this.inAnimation.setAnimationListener(this);
		}
		if(this.outAnimation == null){
			this.outAnimation = AnimationUtils.loadAnimation(this.j(), R.anim.images_detail_screen_out);
			this.outAnimation.setAnimationListener(this);
		}
		
		//初始化Toast
		this.toaster = new TipToast(this.j().getApplicationContext());
		
	}
	
	private String imageId;
	private String setId;
	private TextView contentView;
	private TextView titleView;
	/**
	 * Start index from the model, then kept up to date by ImagePageChangeListener.
	 */
	int currentPos = 0;
	/**
	 * Read by the adapter, the download handler and the page-change listener by pager index.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();
	private ArrayList<String> contents = new ArrayList<String>();
	private ArrayList<String> titles = new ArrayList<String>();
	private HackyViewPager viewPager;
	private ImagePagerAdapter pagerAdapter;
	/**
	 * Built from imageUrls in initViews, so its size is the image count shown in the counter.
	 */
	private List<View> pageViews = new ArrayList<View>();
	private TextView countView;
	private TextView totalView;
	private int pageIndex = 0;
	
	private View titleLayout;
	private View bottomLayout;
	private View returnButton;
	private View downloadButton;
	
	private Animation inAnimation;
	private Animation outAnimation;
	private ImagesBrowseModel browseModel;
	/**
	 * Shared with ImageDownloadCallback and ImagePageChangeListener for their messages.
	 */
	TipToast toaster;
	
	/**
	 * 初始化控件
	 */
	private void initViews(View rootView) {

		this.initTitleBar(rootView);
		
		//获取view并设置适配
		this.viewPager = (HackyViewPager) rootView.findViewById(R.id.images_detail_pager);
		this.pagerAdapter = new ImagePagerAdapter();
		// The unused mode argument has no effect on the pages built.
		this.pageViews = this.createPageViews(imageUrls, 1);
		this.pagerAdapter.setViews(this.pageViews);
		this.viewPager.setAdapter(this.pagerAdapter);
		// Jumps to the start index without a smooth scroll.
		this.viewPager.setCurrentItem(this.currentPos, false);
		
		this.bottomLayout = rootView.findViewById(R.id.images_detail_down_layout);
		this.countView = (TextView) rootView.findViewById(R.id.images_detail_count);
		// The count stays hidden until updateCounter() sets and shows it.
		this.countView.setVisibility(View.GONE);
		this.totalView = (TextView) rootView.findViewById(R.id.images_detail_totail);
		this.viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		
		this.totalView = (TextView) rootView.findViewById(R.id.images_detail_totail);
		
		this.titleView = (TextView) rootView.findViewById(R.id.images_detail_title);
		this.titleView.setText("");
		this.contentView = (TextView)rootView.findViewById(R.id.images_detail_content);
		this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

		// Enlarges the download button's touch area using four 15 dp values.
		DisplayUtils.expandTouchArea(
				downloadButton, 
				DisplayUtils.dpToPx(j(), 15),
				DisplayUtils.dpToPx(j(), 15),
				DisplayUtils.dpToPx(j(), 15),
				DisplayUtils.dpToPx(j(), 15));
	}
	
	/**
	 * Runs at animation end; both bars follow titleLayout's visibility, so they stay in step.
	 */
	private void toggleChrome() {
		if (this.titleLayout.getVisibility() == View.VISIBLE) {
			this.titleLayout.setVisibility(View.GONE);
			this.bottomLayout.setVisibility(View.GONE);
		}else {
			this.titleLayout.setVisibility(View.VISIBLE);
			this.bottomLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Picks the hide animation when the title bar is visible and the show animation otherwise;
	 * visibility itself changes only in onAnimationEnd.
	 */
	final void animateChrome() {
		if (this.titleLayout.getVisibility() == View.VISIBLE) {
			this.titleLayout.startAnimation(this.outAnimation);
			this.bottomLayout.startAnimation(this.outAnimation);
		}else {
			this.titleLayout.startAnimation(this.inAnimation);
			this.bottomLayout.startAnimation(this.inAnimation);
		}
	}
	
	/**
	 * 页码的切换
	 */
	final void updateCounter() {
		// The total is the page count formatted into the string resource; the current number is
		// one-based, so currentPos 0 shows 1.
		String total = String.format(j().getResources().getString(R.string.images_detail_count),this.pageViews.size());
		this.totalView.setText(total);
		int nowPageNum = 0; 
		nowPageNum = this.currentPos + 1;
		this.countView.setText(String.valueOf(nowPageNum));
		this.countView.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Example: with 5 images but 3 contents, index 4 hides the content view while a title at index
	 * 4 can still show.
	 */
	final void updateTexts(){
		// With no text for this index, the view is hidden until a page that has one.
		if(this.currentPos >= 0 && this.currentPos < this.contents.size()){
			this.contentView.setText(this.contents.get(this.currentPos));
			this.contentView.setVisibility(View.VISIBLE);
		}else{
			this.contentView.setVisibility(View.GONE);
		}
		if (this.currentPos >= 0 && this.currentPos < this.titles.size()) {
			this.titleView.setText(this.titles.get(this.currentPos));
			this.titleView.setVisibility(View.VISIBLE);
		}else{
			this.titleView.setVisibility(View.GONE);
		}
	}
	

	
	/**
	 * viewPage的适配器
	 */
	class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

		//供点击监听回调外部Fragment
		final ImageBrowseFragment owner = ImageBrowseFragment.this;

		private List<View> views = new ArrayList<View>();
		
		public void setViews(List<View> views) {
			this.views = views;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object objects) {
			// Removes the object the pager hands back, which is the page view returned from
			// instantiateItem.
			if (objects instanceof View) {
				container.removeView((View) objects);
			}
		}

		@Override
		public int getCount() {
			return this.views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object objects) {
			return view == objects;
		}

		@Override
		public int getItemPosition(Object object) {
			// 始终重新创建页面
			return POSITION_NONE;
		}

		/**
		 * The image URI is set each time a page is instantiated, so pages recreated by the pager
		 * load their image again.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			//指定页面属性以及控件
			container.addView(views.get(position),0);
			PhotoDraweeView currentView = (PhotoDraweeView) views.get(position).findViewById(R.id.images_detail_item_image);
			String url = ImageBrowseFragment.this.imageUrls.get(position);
			// Each tap listener gets this adapter, whose owner field leads back to the fragment.
			currentView.setOnViewTapListener(new PhotoTapListener(this));
			//设置每一个图
			currentView.setImageURI(Uri.parse(url)); 
			return views.get(position);
		}
	}


	@Override
	public void onClick(View v) {
		// Return finishes j() and then applies the exit transition; download saves the image on
		// the current page.
		int id = v.getId();
		if (id == R.id.title_turn_return) {
			this.j().finish();
			this.j().overridePendingTransition(R.anim.images_detail_newsdetail_in, R.anim.images_detail_newsdetail_out);
		}else if (id == R.id.title_btn_download) {
			this.downloadCurrentImage();
		}
	}
	
	/**
	 * 点击下载时实现
	 */
	private void downloadCurrentImage() {
		
		// Returns when the current index has no URL, as with an empty list, where size minus 1 is
		// -1.
		if(this.viewPager.getCurrentItem() > this.imageUrls.size() - 1){
			return;
		}
		
		String imageUrl = this.imageUrls.get( this.viewPager.getCurrentItem() );
		// The URL is captured at click time, so swiping during the fetch does not change which
		// image is saved.
		FrescoManager.getInstance().asyncFetchBitmapByUrl(imageUrl, new ImageDownloadCallback(this, imageUrl));
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		this.toggleChrome();
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

}
