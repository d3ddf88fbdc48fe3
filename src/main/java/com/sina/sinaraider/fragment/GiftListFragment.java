/*
 * Fragment showing a paged, pull-to-refresh list of gifts. requestGifts sends a request with this
 * fragment as result listener. resultCallBack then replaces the held list for page 1 or appends
 * later pages, recomputes page and maxId from the list size, and updates the footer and load-fail
 * view. The inner adapter binds rows and keeps one UserGiftEventHelper per gift id; gift events
 * come back here through the listeners it hands those helpers and are forwarded to the adapter.
 * saveGifts, loadCachedGifts and clearCache share one GiftDetailDb key for the cached list.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.db4o.IDeserializer;
import com.sina.engine.base.db4o.StorableFieldExtractor;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.GiftRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.activity.MyGiftActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.CustomRoundSeekBar;
import com.sina.sinaraider.custom.view.CustomSeekBar;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.GiftListRequestModel;
import com.sina.sinaraider.returnmodel.GiftListItemModel;
import com.sina.sinaraider.returnmodel.GiftListModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usergift.GiftResult;
import com.sina.sinaraider.usergift.GiftStatusListener;
import com.sina.sinaraider.usergift.UserGiftEventHelper;
import com.sina.sinaraider.usergift.UserGiftEventHelper.ShareInfo;
import com.sina.sinaraider.usergift.UserGiftEventHelper.StatusListener;
import com.sina.sinaraider.usergift.UserGiftListener;
import com.sina.sinaraider.newshtml.TitleBarHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 礼包列表
 */
public class GiftListFragment extends BaseFragment implements View.OnClickListener,
		RequestResultListener, StatusListener, UserGiftListener, GiftStatusListener {
	
	/**
	 * Title bar found in initTitle; TitleBarHelper sets its text, right view, left icon and click
	 * handling.
	 */
	protected View titleLayout;

	/**
	 * Accumulated list data; it stays null until the first non-null result, and several methods
	 * test that null to mean nothing is loaded yet.
	 */
	private GiftListModel giftListModel;
	// 加载错误的布局
	private GiftPopupWindow loadFailView;
	// 最外层布局
	private RelativeLayout mainLayout;
	/**
	 * Package-visible so GiftListRefreshRunnable can start a refresh on it.
	 */
	PullToRefreshListView pullListView;
	// 拉动事件监听器
	private PullEventListener<ListView> pullEventListener;
	private ListView listView;
	private GiftListAdapter adapter;
	/**
	 * Set by handleIntent; it is non-null only after a gift push intent.
	 */
	Recommendation recommendation;

	/**
	 * Next page number to request, recomputed from the held list size after each result.
	 */
	private int page = 1;
	/**
	 * Abs id of the last loaded item, sent as max_id; it is blank on a fresh first load.
	 */
	private String maxId = "";
	/**
	 * Page size, used both for requests and for the page and footer arithmetic.
	 */
	private int count = ApiConstants.PAGE_COUNT;

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		if (handleIntent(j().getIntent())) {
			if (recommendation == null) {
				j().finish();
			}
		}
		// Runs whatever the intent was; loadData itself skips the request when a list is already
		// held.
		loadData();
	}

	/**
	 * @return true if the intent comes from a gift push
	 */
	protected boolean handleIntent(Intent intent) {
		// For a gift push action, recommendation always ends non-null: either the manager's entry,
		// which is removed so that it is used once, or a new GiftRecommendation carrying only the
		// push message id.
		String action = intent.getAction();
		String royalType = RoyaltyIntentBuilder.getRoyalTypeName(intent);
	    String royalIdentify = RoyaltyIntentBuilder.getRoyalIdentify(intent);
	    String pushMessageId = RoyaltyIntentBuilder.getRoyalMessages(intent);

		// A missing or empty action means no push, so any old recommendation is dropped.
		if (action == null || action.length() == 0) {
			recommendation = null;
			return false;
		}
		
		if (action.contains(PushAssistant.ACTION_GIFTRECOMMENDATION)) {
			recommendation = PushManager.getInstance().getRecommendation(royalType, royalIdentify);
			if (recommendation == null) {
				Log.d("PUSHLOG", "GiftDetail->GiftRecommendation == null");
				recommendation = new GiftRecommendation();
				recommendation.messageId = pushMessageId;
			} else {
				Log.d("PUSHLOG", "GiftDetail->GiftRecommendation:"  + recommendation.getUuid() + ", " + recommendation.messageId);
				// first use, then delete from manager
				PushManager.getInstance().removeRecommendation(recommendation);
			}
			return true;
		}
		
		// Actions other than the gift recommendation also clear the recommendation.
		recommendation = null;
		return false;
	}
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When needCreateView() is false, the previously inflated root is reused instead of inflating again.
		if (!needCreateView()) {
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.gift_list_fragment, container, false);
		initViews(rootView);
		return rootView;
	}
	
	private void initViews(View view) {
		initTitle(view);
		initListView(view);
		initMainLayout(view);
	}

	/**
	 * 初始化顶部标题相关的ui控件
	 */
	private void initTitle(View view) {
		// Default title, which single-game mode replaces with the app name cut at its last "攻略".
		// For example "ABC攻略助手" has index 3, giving "ABC礼包". When "攻略" is absent or at index 0,
		// the whole app name is kept.
		String str = "礼包";
		if (ConfigurationManager.getInstance().isSingleGame()) {
			str = j().getResources().getString(R.string.app_name);
			int index = str.lastIndexOf("攻略");
			if (index > 0) {
				str = str.substring(0, index) + "礼包";
			}
		}
		titleLayout = view.findViewById(R.id.gift_fragment_title_layout);
		TitleBarHelper.setTitle(titleLayout, str);
		TitleBarHelper.setRightView(j(), titleLayout, R.layout.gift_fragment_title_right);
		// The my-gift entry in the title's right view routes its clicks to onClick.
		view.findViewById(R.id.tv_my_game_manager).setOnClickListener(this);
		TitleBarHelper.setLeftIcon(titleLayout, R.drawable.main_back_icon_selector);
		TitleBarHelper.setOnClickListener(titleLayout, this);
	}

	/**
	 * 初始化礼包列表的ui
	 */
	private void initListView(View view) {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.gift_list);
		// Pull-down resets paging and reloads; pull-up asks for the next page.
		pullListView.setOnRefreshListener(new PullRefreshListener(this));
		// Wraps the loading layout proxy so resultCallBack can update the shown refresh time after
		// network results.
		pullEventListener = new PullEventListener<ListView>(pullListView.getLoadingLayoutProxy());
		pullListView.setOnPullEventListener(pullEventListener);
		listView = pullListView.getRefreshableView();
		adapter = new GiftListAdapter();
		// Every helper the adapter creates gets these listeners, so gift events arrive at this
		// fragment and are sent back into the adapter.
		adapter.setUserGiftListener(this);
		adapter.setGiftStatusListener(this);
		adapter.setStatusListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 初始化改Fragment的最外层布局
	 */
	private void initMainLayout(View view) {
		mainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
		// The fail view overlays mainLayout with this fragment as listener; onClick handles its
		// custom_load_fail_button.
		loadFailView = new GiftPopupWindow(j().getApplicationContext());
		loadFailView.attach(mainLayout, this);
		loadFailView.setEmptyText(R.string.string_no_data);
		loadFailView.setFailImage(R.drawable.load_fail);
		// State 0 is set here and on retry whenever a request starts with no list held.
		if (giftListModel == null) {
			loadFailView.setState(0);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// Requests only on the first load; a held list, for example when the view is created
		// again, is reused without a request.
		if (giftListModel == null) {
			requestGifts(false);
		}
	}

	/**
	 * Used by pull-down before requestGifts(true), because requestGifts resets only page and would
	 * otherwise keep the old maxId.
	 */
	final void resetPaging() {
		page = 1;
		maxId = "";
	}
	
	/**
	 * With clear set, page becomes 1 while maxId stays as it is; without it, the page and maxId
	 * from the last result are sent.
	 */
	void requestGifts(boolean clear) {
		if (clear) {
			page = 1;
		}
		
		String host = ApiConstants.BASE_URL;
		String path = ApiConstants.GIFT_LIST_PATH;
		String id = ConfigurationManager.getInstance().getSingleGameId();
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		// GET request, cacheable, without a loading indicator or encryption, parsed into a
		// GiftListModel object.
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
				.setCacheable(true).setShowLoading(false).setEncrypt(false).setReturnDataClassType(ReturnDataClassTypeEnum.object)
				.setReturnModelClass(GiftListModel.class);
		GiftListRequestModel requestModel = new GiftListRequestModel(host, path);
		requestModel.setGameId(id);
		requestModel.setGuid(guid);
		requestModel.setGtoken(gtoken);
		requestModel.setDeadline(deadline);
		requestModel.setPage(page);
		requestModel.setCount(count);
		requestModel.setMax_id(maxId);
		
		new GiftListCallback(this);
		// The result comes back through resultCallBack because this fragment is passed as the
		// listener.
		RequestSender.send(clear, page, requestModel, builder, this, null);
	}

	/**
	 * Clear, save and load all use this one key, so they act on the same stored list.
	 */
	private String getCacheKey() {
		return DBConstant.GAME_GIFT_LIST.getPath();
	}
	
	/**
	 * clear cached gift list
	 */
	final void clearCache() {
		(new GiftDetailDb(getCacheKey())).clear();
	}
	
	/**
	 * wrap and store the give gifts into db
	 * @param list
	 * @see GiftDetailDb
	 */
	void saveGifts(List<GiftListItemModel> list) {
		// The db is closed in finally, even when a save throws partway through the list.
		GiftDetailDb db = new GiftDetailDb(getCacheKey()).open();
		try {
			for (GiftListItemModel model : list) {
				// The id is captured per item so each anonymous extractor returns that item's id
				// and ignores its own argument.
				final String key = model.getAbsId();
				db.save(model, new StorableFieldExtractor<GiftListItemModel>(){
					
					@Override
					public String getKey(GiftListItemModel model) {
						return key;
					}
				}, GiftListItemModel.class.getName());
			}
		} finally {
			db.close();
		}
	}
	
	/**
	 * query and fill gifts list
	 * @return
	 * @see GiftDetailDb
	 */
	final List<GiftListItemModel> loadCachedGifts() {
		// Reads the slice given by the current page and count fields, so the result depends on
		// paging state at call time. The deserializer returns null for JSON that Gson cannot
		// parse. Results are copied into a new list.
		List<GiftListItemModel> list = new ArrayList<GiftListItemModel>();
		GiftDetailDb db = new GiftDetailDb(getCacheKey()).open();
		try {
			List<GiftListItemModel> items = db.query(page, count,
					new IDeserializer<GiftListItemModel>(){

						@Override
						public GiftListItemModel fromJson(String json) {
							GiftListItemModel model = null;
							try {
								model = new Gson().fromJson(json, GiftListItemModel.class);
							} catch (Exception e) {
								model = null;
							}
							return model;
						}
						
					}, new GiftComparator(this));
			list.addAll(items);
		} finally {
			db.close();
		}
		return list;
	}

	@Override
	public void resultCallBack(TaskModel model) {
		// Stops when p() is true, j() is null, or its isFinishing() is true, before any view is
		// touched.
		if (p() || j() == null
				|| j().isFinishing()) {
			return;
		}
		TaskTypeEnum taskType = model.getReturnInfo().getTaskType();
		// Read before processing because the finally block uses it to decide on auto-refresh and
		// the empty-state display.
		boolean isRun = model.isTaskRun();
		try {
			GiftListModel newModel = (GiftListModel) model.getReturnModel();
			if (newModel != null) {
				// 下拉刷新
				if (model.getPage() == 1) {
					// A page-1 result replaces the list, and refreshGuid drops the cached helpers
					// so buttons are rebuilt for the current user.
					giftListModel = newModel;
					adapter.refreshGuid();
					// Only network results move the refresh time; cached results leave it
					// unchanged.
					if (taskType == TaskTypeEnum.getNet) {
						pullEventListener.updateRefreshTime();
					}
				// 上拉加载更多
				} else {
					// Later pages are appended to the held list, which the adapter shares, so the
					// adapter sees them as well.
					giftListModel.getList().addAll(newModel.getList());
				}
				// Runs before page is recomputed, so the footer check uses the page that was just
				// requested.
				refreshAdapter();
				if (giftListModel.getList() != null
						&& giftListModel.getList().size() > 0) {
					// Example with count 20: 45 items give maxId of item 45 and page 45/20+1 = 3;
					// 40 items also give page 3.
					maxId = giftListModel.getList().get(giftListModel.getList().size() - 1).getAbsId();
					page = giftListModel.getList().size() / count + 1;
				}
				// State 2 is set once data has been received.
				loadFailView.setState(2);
			}
		} finally {
			// Always ends the refresh animation, even if reading the result throws.
			pullListView.onRefreshComplete();
			if (!isRun) {
				if (model.getIsAuToRefresh()) {
					// A new Handler on the current thread's looper defers setRefreshing until
					// after this callback returns.
					new Handler().post(new GiftListRefreshRunnable(this));
				} else if (giftListModel == null || giftListModel.getList() == null
						|| giftListModel.getList().size() <= 0) {
					// 请求成功但没有数据时显示无数据，否则显示加载失败
					if (String.valueOf(200).equalsIgnoreCase(model.getResult())) {
						loadFailView.setState(3);
					} else {
						loadFailView.setState(1);
					}
				}
			}
		}
	}

	private void refreshAdapter() {
		// The adapter keeps the same list reference, so notifyDataSetChanged is what makes it
		// redraw.
		adapter.setItems(giftListModel.getList());
		adapter.notifyDataSetChanged();
		// Example: page 2 requested with count 20. A list of 35 is under 40, so the footer is
		// hidden as the last page; a list of 40 keeps it shown.
		if (giftListModel.getList().size() < count * page) {
			pullListView.setHideFooterView(true);
		} else {
			pullListView.setHideFooterView(false);
		}
	}

	@Override
	public void onStatusChanged(String id, String giftId, boolean selected) {
		if (adapter != null) {
			adapter.updateSelected(id, giftId, selected);
		}
	}

	@Override
	public void onGiftFetchReceived(String giftId, String reason, GiftResult resultCode) {
		if (adapter != null) {
			adapter.onMarkSucceededWithResult(giftId, reason, resultCode);
		}
		
	}

	@Override
	public void onGiftFetchError(String giftId, String reason) {
		
	}

	@Override
	public void onGiftFindReceived(String giftId, String reason, GiftResult resultCode) {
		if (adapter != null) {
			adapter.onUnmarkSucceededWithResult(giftId, reason, resultCode);
		}
	}

	@Override
	public void onGiftFindError(String giftId, String reason) {
		
	}

	@Override
	public void onGiftMarkSuccess(String giftId, String reason, String content) {
		if (adapter != null) {
			adapter.onMarkSuccess(giftId, reason, content);
		}
	}

	@Override
	public void onGiftMarkFailure(String giftId, String reason, String msg) {
		
	}

	@Override
	public void onGiftUnMarkSuccess(String giftId, String reason, String msg) {
		if (adapter != null) {
			adapter.onUnmarkSuccess(giftId, reason, msg);
		}
	}

	@Override
	public void onGiftUnMarkFailure(String giftId, String reason, String msg) {
		
	}

	@Override
	public void onClick(View v) {
		// Retry is ignored once a list is held. The my-gift entry asks for login first; otherwise
		// it starts MyGiftActivity for a result with request code 0.
		int id = v.getId();
		if (id == R.id.title_turn_return) {
			finishPage();
		} else if (R.id.custom_load_fail_button == id) {
			if (giftListModel == null) {
				loadFailView.setState(0);
				requestGifts(true);
			}
		} else if (id == R.id.tv_my_game_manager) {
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(j());
			} else {
				Intent intent = new Intent(j(), MyGiftActivity.class);
				j().startActivityForResult(intent, 0);
			}
		}
	}

	/**
	 * Clearing the helpers makes the next getView build fresh ones from the current item fields.
	 */
	public void onGiftEvent() {
		if (adapter != null) {
			adapter.clearHelpers();
		}
	}

	/**
	 * 关闭当前Activity，并加入关闭动画
	 */
	protected void finishPage() {
		// Cached helpers are dropped before the finish call on j(), and the transition is applied
		// afterwards.
		onGiftEvent();
		j().finish();
		j().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	class GiftListAdapter extends BaseAdapter {
		/**
		 * Lets GiftItemClickListener reach the outer fragment through the adapter.
		 */
		final GiftListFragment fragment = GiftListFragment.this;
		private List<GiftListItemModel> items;
		Set<String> selectedIds = new HashSet<String>();
		// 按礼包id缓存的事件处理器
		Map<String, UserGiftEventHelper> helpers = new ConcurrentHashMap<String, UserGiftEventHelper>();
		/**
		 * Colors applied to every row's seek bar on each bind.
		 */
		int highlightColor = Color.parseColor("#5677fc");
		int normalColor = Color.parseColor("#ebebeb");
		int textColor = Color.BLACK;
		UserGiftListener userGiftListener;
		GiftStatusListener giftStatusListener;
		StatusListener statusListener;
		/**
		 * Read at construction and in refreshGuid and passed into every new helper, which is why
		 * helpers are cleared whenever it is refreshed.
		 */
		String guid;
		
		public GiftListAdapter() {
			guid = UserManager.getInstance().getCurrentGuid();
		}
		
		public void setUserGiftListener(UserGiftListener listener) {
			this.userGiftListener = listener;
		}
		
		public void setGiftStatusListener(GiftStatusListener listener) {
			this.giftStatusListener = listener;
		}
		
		public void setStatusListener(StatusListener listener) {
			this.statusListener = listener;
		}
		
		/**
		 * Drops helpers built with the previous guid so later rows get helpers with the new one.
		 */
		public void refreshGuid() {
			guid = UserManager.getInstance().getCurrentGuid();
			clearHelpers();
		}
		
		public void clearHelpers() {
			helpers.clear();
		}
		
		public void updateSelected(String id, String giftId, boolean selected) {
			if (selected) {
				selectedIds.add(giftId);
			} else {
				selectedIds.remove(giftId);
			}
		}
		
		public void onMarkSucceededWithResult(String id, String giftId, GiftResult resultCode) {
			
		}
		
		public void onUnmarkSucceededWithResult(String id, String giftId, GiftResult resultCode) {
			
		}
		
		public void onMarkSuccess(String id, String giftId, String msg) {
			
		}
		
		public void onUnmarkSuccess(String id, String giftId, String msg) {
			
		}
		
		/**
		 * Stores the reference, not a copy, so changes to that list show after
		 * notifyDataSetChanged.
		 */
		public void setItems(List<GiftListItemModel> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows.
			if (items != null && items.size() > 0) {
				return items.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			GiftListItemModel model = null;
			// Returns null when there are no items; the position is expected to be within the
			// list.
			if (items != null && items.size() > 0) {
				model = items.get(position);
			}
			return model;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated without a parent only when no row is recycled; recycled rows
			// reuse the holder in their tag.
			final GiftListItemModel item = (GiftListItemModel) getItem(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GiftListFragment.this.j()).inflate(R.layout.gift_list_item, null, false);
				holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_square_image);
				holder.title = (TextView) convertView.findViewById(R.id.item_square_text);
				holder.timeText = (TextView) convertView.findViewById(R.id.item_square_timetext);
				holder.seekBar = (CustomRoundSeekBar) convertView.findViewById(R.id.item_square_seekBar);
				holder.progressText = (TextView) convertView.findViewById(R.id.seekbar_progress);
				holder.additionText = (TextView) convertView.findViewById(R.id.item_square_additiontext);
				holder.eventButton = (TextView) convertView.findViewById(R.id.item_square_event_btn);
				holder.shareInfo = new ShareInfo();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A null item returns the row unbound, so a recycled row keeps whatever it last
			// showed.
			if (item == null) {
				return convertView;
			}
			String img = item.getAbsImage();
			String title = item.getAbstitle();
			String id = item.getAbsId();
			int originType = item.getOrigintype();
			String gameId = ConfigurationManager.getInstance().getSingleGameId();
			int isAttention = item.getAttentioned();
			int isFetch = item.getFetch();
			int isProhibit = item.getProhibitTao();
			int isPaused = item.getPauseLing();
			int totalCardNum = item.getTotalCardNum();
			int remindCardNum = item.getRemainCardNum();
			// 分享
			String shareUrl = item.getShareUrl();
			String shareContent = item.getShareContent();
			
			holder.image.setImageURI(Uri.parse(img));
			holder.title.setText(title);
			holder.timeText.setText("库存: ");
			holder.seekBar.setVisibility(View.VISIBLE);
			holder.progressText.setVisibility(View.VISIBLE);
			// 颜色
			holder.seekBar.setColors(highlightColor, normalColor);
			holder.seekBar.setTextColor(textColor);
			// The item's left value is parsed into a percent, shown both on the bar and as text
			// such as "40%".
			int percent = CustomSeekBar.parseProgress(item.getLeft());
			holder.seekBar.setProgress(percent);
			holder.progressText.setText(percent + "%");
			holder.additionText.setVisibility(View.GONE);

			// 每次刷新，按钮都需要重新绑定
			UserGiftEventHelper helper = helpers.get(id);
			if (helper == null) {
				helper = new UserGiftEventHelper(GiftListFragment.this.j(), userGiftListener, giftStatusListener, statusListener,
						guid, title, id, originType, gameId, isAttention, isFetch,
						isProhibit, isPaused, totalCardNum, remindCardNum);
				// Each helper keeps its own share info; a recycled row binds another gift.
				ShareInfo shareInfo = new ShareInfo();
				shareInfo.set(title, img, shareUrl, shareContent);
				helper.setShareInfo(shareInfo);
				helpers.put(id, helper);
			}
			// Rebound on every call because a recycled row's button may have belonged to another
			// gift.
			helper.bindAndRefresh(holder.eventButton, null);

			// A new listener is set on each bind so the click carries the item this row now shows.
			convertView.setOnClickListener(new GiftItemClickListener(this, item));
			return convertView;
		}

		/**
		 * Holds the row's child views so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			public SimpleDraweeView image;
			public TextView title;
			public TextView timeText;
			public CustomRoundSeekBar seekBar;
			public TextView progressText;
			public TextView additionText;
			public TextView eventButton;
			public ShareInfo shareInfo;
		}
		
	}
	
}
