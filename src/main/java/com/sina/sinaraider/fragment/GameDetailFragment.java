/*
 * Shows one game's detail screen. It resolves a game id from the launching intent (plain extra,
 * push recommendation or app link) and requests the detail through RequestSender. It fills the
 * header, text sections, follow button and download button from the returned model. resultCallBack
 * stores gameDetail, which fillDetail, sharing, the image browser and the download click all read,
 * and it moves the loading view between its states. Follow state comes from GameAttentionManager
 * and installed state from ScanManager, which is read again on install changes. onNewIntent
 * repeats the id resolution and then reloads.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.GameRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.helper.GiftShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.constant.AnalyticsConstants;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.custom.view.pulltozoom.PullToZoomScrollViewEx;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.install.InstallStateListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.GameDetailRequestModel;
import com.sina.sinaraider.returnmodel.GameDetailModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.statistics.PageTracker;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.newshtml.BitmapUtils;
import com.sina.sinaraider.newshtml.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passed as the RequestResultListener in requestDetail; the InstallStateListener part is
 * registered in t() and removed in u().
 */
public final class GameDetailFragment extends BaseFragment implements View.OnClickListener, RequestResultListener, InstallStateListener {
	private RelativeLayout contentView;
	private PullToZoomScrollViewEx scrollView;
	private SimpleDraweeView zoomImage;
	private ImageView backButton;
	private TextView imgNumView;

	private SimpleDraweeView headIcon;
	private TextView nameView;
	private TextView typeView;
	private TextView capacityView;
	private Button collectButton;

	private TextView introView;
	private TextView advantageView;
	private TextView weaknessView;

	private ImageView shareImage;

	private ViewGroup downloadLayout;
	private TextView downloadTitleView;
	private TextView priceView;

	private FrameLayout loadMainLayout;
    private GiftPopupWindow loadingView;

	private String statusCode = "11";
	/**
	 * Package-private; set from the launch intent, possibly replaced by push data or a
	 * recommendation, and set again in onNewIntent. An empty or null id means no detail request is
	 * sent.
	 */
	String gameId = "";
	private String gameTitle = "";
	/**
	 * Public and set from outside; reportDetailView compares it case-insensitively with known
	 * source names.
	 */
	public String entrySource;

	private TipToast waitDialog;

	private List<String> tagList = new ArrayList<String>();

	/**
	 * Null until a result carries a model; fillDetail, refreshDownloadButton, share,
	 * openImageBrowser and the retry click all check it and do nothing while it is null.
	 */
	GameDetailModel gameDetail;
	protected Recommendation recommendation;

	/**
	 * Cached follow state; refreshCollectButton reads it again from GameAttentionManager, and
	 * toggleAttention picks follow or unfollow from it.
	 */
	boolean attentioned = false;
	boolean fromAppLink;
	protected GiftShareHelper oneKeyShare;

	public boolean isFromAppLink() {
		return fromAppLink;
	}

	public Recommendation getRecommendation() {
		return recommendation;
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions, then resolves the
		// intent before the share helper is built.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(j()));
		initFromIntent();
		initShare();
	}

	protected void initShare() {
		oneKeyShare = ShareManager.getInstance().getGamePageOneKeyShare(j(), null);
		oneKeyShare.setShareListener(new ShareResultListener(this));
	}

	protected void reportShare(PlatformType platformType) {
		// Any platform other than the five listed leaves action empty, but both events are still
		// sent.
		String action = "";
		if (PlatformType.SinaWeibo == platformType) {
			action = AnalyticsConstants.SHARE_SINA_WEIBO;
		} else if (PlatformType.Wechat == platformType) {
			action = AnalyticsConstants.SHARE_WECHAT;
		} else if (PlatformType.WechatMoment == platformType) {
			action = AnalyticsConstants.SHARE_WECHAT_MOMENT;
		} else if (PlatformType.QQ == platformType) {
			action = AnalyticsConstants.SHARE_QQ;
		} else if (PlatformType.QZone == platformType) {
			action = AnalyticsConstants.SHARE_QZONE;
		}
		PageTracker.onEvent(j(), AnalyticsConstants.EVENT_SHARE_PLATFORM, action, null);
		PageTracker.onEvent(j(), AnalyticsConstants.EVENT_SHARE_PAGE, AnalyticsConstants.SHARE_PAGE_GAME_DETAIL, null);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.a(inflater, container, savedInstanceState);
		// The layout is inflated only when needCreateView() is true. Otherwise the existing rootView is returned
		// again, and initViews is not run a second time.
		if (needCreateView()) {
			// rootView is assigned before initViews, because initScrollView reads the rootView
			// field, not the parameter.
			rootView = inflater.inflate(R.layout.game_detail_fragment, container, false);
			initViews(rootView);
		}
		return rootView;
	}

	protected boolean isAppLinkIntent(Intent intent) {
		String action = intent.getAction();
		// Any action that contains "applink" anywhere counts; a null action does not.
		return action != null && action.contains("applink");
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
	}

	@Override
	public void e() {
		super.e();
	}

	@Override
	public void t() {
		super.t();
        // refreshDownloadButton then catches installs or removals that happened while the listener
        // was not registered.
        RunningEnvironment.getInstance().addUIListener(InstallStateListener.class, this);
		refreshDownloadButton();
	}

	@Override
	public void u() {
		super.u();
        RunningEnvironment.getInstance().removeUIListener(InstallStateListener.class, this);
	}

	@Override
	public void f() {
		super.f();
	}

	@Override
	public void v() {
		super.v();
	}

	@Override
	public void d() {
		super.d();
	}

	private void initFromIntent() {
		// The plain id comes from the "gameId" extra; a push intent or recommendation below may
		// replace it.
		gameId = j().getIntent().getStringExtra("gameId");
		if (j().getIntent() != null) {
			if (handlePushIntent(j().getIntent())) {
				applyRecommendation();
			}
			if (isAppLinkIntent(j().getIntent())) {
				fromAppLink = true;
			}
		}
		// A detail already held is not requested again here.
		if (gameDetail == null) {
			loadDetail(false);
		}
		waitDialog = new TipToast(j().getApplicationContext());
	}

	private void initViews(View v) {
		initScrollView();
		contentView = (RelativeLayout) v.findViewById(R.id.contentView);
		// 使得下拉是能显示“放大”的效果
		contentView.setClipChildren(false);

		zoomImage = (SimpleDraweeView) v.findViewById(R.id.iv_zoom_game);
		backButton = (ImageView) v.findViewById(R.id.game_detail_return);
		imgNumView = (TextView) v.findViewById(R.id.img_num);
		headIcon = (SimpleDraweeView) v.findViewById(R.id.game_detail_headicon);
		nameView = (TextView) v.findViewById(R.id.game_detail_titleinfo_name);
		typeView = (TextView) v.findViewById(R.id.game_detail_titleinfo_type);
		capacityView = (TextView) v.findViewById(R.id.game_detail_titleinfo_capacity);
		collectButton = (Button) v.findViewById(R.id.game_detail_collect);
		attentioned = GameAttentionManager.getInstance().hasAttentionGameById(gameId);
		if (attentioned) {
			collectButton.setText("取消关注");
			collectButton.setTextColor(j().getResources().getColor(R.color.game_detail_collect_cancel));
			collectButton.setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
		} else {
			collectButton.setText("关注");
			collectButton.setTextColor(j().getResources().getColor(R.color.game_detail_collect));
			collectButton.setBackgroundResource(R.drawable.game_detail_collection_bg);
		}

		introView = (TextView) v.findViewById(R.id.game_detail_intruduction_content);
		advantageView = (TextView) v.findViewById(R.id.game_detail_intruduction_advantage);
		weaknessView = (TextView) v.findViewById(R.id.game_detail_intruduction_weakness);

		shareImage = (ImageView) v.findViewById(R.id.share_img);
		downloadLayout = (ViewGroup) v.findViewById(R.id.game_detail_download_layout);
		downloadTitleView = (TextView) v.findViewById(R.id.game_detail_download_title);
		priceView = (TextView) v.findViewById(R.id.game_detail_download_price);

		zoomImage.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareImage.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		downloadLayout.setOnClickListener(this);

		loadMainLayout = (FrameLayout) v.findViewById(R.id.game_detail_load_main_layout);
        // The fragment is passed to attach, and onClick handles custom_load_fail_button; state 0
        // is also the state set when that retry starts a load.
        loadingView = new GiftPopupWindow(j());
        loadingView.attach(loadMainLayout, this);
        loadingView.setState(0);
		refreshCollectButton();
	}

	final void refreshCollectButton() {
		// Reads the follow state again on each call, so the text, color and background match the
		// manager's current state rather than the old cached flag.
		attentioned = GameAttentionManager.getInstance().hasAttentionGameById(gameId);
		if (attentioned) {
			collectButton.setText("取消关注");
			collectButton.setTextColor(j().getResources().getColor(R.color.game_detail_collect_cancel));
			collectButton.setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
		} else {
			collectButton.setText("关注");
			collectButton.setTextColor(j().getResources().getColor(R.color.game_detail_collect));
			collectButton.setBackgroundResource(R.drawable.game_detail_collection_bg);
		}
	}

	private void initScrollView() {
		scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
		// 是否允许下拉放大
		scrollView.setZoomEnabled(true);
		// 是否让放大的图片大小在放手后还原
		scrollView.setRestoreOnRelease(false);

		// 屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		j().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;

		View headViewContent = LayoutInflater.from(j()).inflate(R.layout.game_img_count_view, null);
		headViewContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams
				.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		headViewContent.measure(0, 0);
		// 设置scrollView放大图片的尺寸
		int[] measure = DisplayUtils.getScaledSize(j(), 375, 215, 1, 0, 0, 0);
		// The header spans the full screen width, and its height is the second value returned by
		// getScaledSize.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, measure[1]);

		scrollView.setHeaderLayoutParams(layoutParams);
	}

	/**
	 * 请求详情
	 */
	protected void loadDetail(boolean isAutoFresh) {
		// TextUtils.isEmpty covers both null and "", so no request goes out without an id.
		if (!TextUtils.isEmpty(gameId)) {
			requestDetail(isAutoFresh);
		}
	}

	private void requestDetail(boolean isAutoFresh) {
		String requestID = ApiConstants.API_HOST;
		String requestUrl = ApiConstants.GAME_DETAIL_URL;
		GameDetailRequestModel gameDetailRequestModel = new GameDetailRequestModel(requestID, requestUrl);
		gameDetailRequestModel.setGameId(gameId);
        // isAutoFresh is passed straight through; the reply is parsed into GameDetailModel and
        // saved under GAME_DETAIL_CACHE_KEY, with this fragment as result listener and a
        // GameDetailCallback as the last argument.
        RequestSender.send(isAutoFresh,
                2, gameDetailRequestModel,
                new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(true)
                        .setPaging(false).setSaveCache(true)
                        .setCacheKey(ApiConstants.GAME_DETAIL_CACHE_KEY)
                        .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                        .setReturnModelClass(GameDetailModel.class),
                this, new GameDetailCallback(this));
	}

	/**
	 * 网络请求结果回调
	 */
	@Override
	public void resultCallBack(TaskModel taskModel) {
		// A result that fails any of these checks is dropped, so no view or field is touched then.
		if (!o() || p() || j() == null || j().isFinishing()) {
			return;
		}

		boolean taskRun = taskModel.isTaskRun();
		if (taskModel.getReturnModel() != null) {
			gameDetail = (GameDetailModel) taskModel.getReturnModel();
			if (gameDetail != null) {
				// The views are filled first; then the model's id is set to the fragment's gameId,
				// the title is kept for later use, the follow button is read again and the loading
				// view goes to state 2.
				fillDetail();
				gameDetail.setGameId(gameId);
				gameTitle = gameDetail.getAbstitle();
				refreshCollectButton();
				loadingView.setState(2);
				QaManager.getInstance().notifyQaReaded(NoticeType.GAME, gameId, 300L);
				// A stored detail comes before the server's: the view is counted once, with the last.
				if (!taskRun) {
					reportDetailView();
				}
			}
		}

		// A follow-up request with isAutoFresh true is sent only when the finished task carries
		// the auto-refresh flag.
		if (!taskRun) {
			if (taskModel.getIsAuToRefresh()) {
				loadDetail(true);
			} else {
				// State 1 is set only when no detail was ever received; a later result without a
				// model leaves the shown content and state 2 in place.
				if (gameDetail == null) {
					loadingView.setState(1);
				}
			}
		}
	}

	private void closePage() {
		j().finish();
		j().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	private void fillDetail() {
		if (gameDetail == null) {
			return;
		}
		nameView.setText(gameDetail.getAbstitle());
		typeView.setText(j().getString(R.string.game_detail_game_type) + " " + gameDetail.getType());
		capacityView.setText(gameDetail.getSize());

		int picCount = 0;
		if (gameDetail.getScreenshot() != null) {
			picCount = gameDetail.getScreenshot().size();
		}
		// For a list of five screenshots the counter reads "5"; a null list shows "0".
		imgNumView.setText("" + picCount);

		String scrUrl = "";
		// The first screenshot becomes the zoom header; with none, an empty string is parsed.
		if (gameDetail.getScreenshot() != null && gameDetail.getScreenshot().size() > 0) {
			scrUrl = gameDetail.getScreenshot().get(0);
		}
		zoomImage.setImageURI(Uri.parse(scrUrl));

		String absImg = gameDetail.getAbsImage();
		// A null image address becomes "", so Uri.parse never receives null.
		if (TextUtils.isEmpty(absImg)) {
			absImg = "";
		}
		headIcon.setImageURI(Uri.parse(absImg));

		introView.setText(gameDetail.getIntroduction());

		fillList(advantageView, gameDetail.getAdvantageList());
		fillList(weaknessView, gameDetail.getDisadvantageList());
		refreshDownloadButton();
		hideDownloadLayout();
	}

	private void refreshDownloadButton() {
		if (TextUtils.isEmpty(gameId) || gameDetail == null) {
			return;
		}
		// Installed games show "打开游戏" with the price hidden; others show "下载游戏", with the price
		// shown only when it is not empty.
		boolean gameInstalled = ScanManager.getInstance().isGameInstalled(gameId);
		if (gameInstalled) {
			downloadTitleView.setText("打开游戏");
			priceView.setVisibility(View.GONE);
		} else {
			downloadTitleView.setText("下载游戏");
			if (TextUtils.isEmpty(gameDetail.getPrice())) {
				priceView.setVisibility(View.GONE);
			} else {
				priceView.setText(gameDetail.getPrice());
				priceView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void fillList(TextView textView, List<String> list) {
		if (list != null) {
			String text = "";
			// For ["a", "b", "c"] the text becomes "a\nb\nc", one item per line; a null list
			// leaves the view's earlier text unchanged.
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					text += list.get(i);
				} else {
					text += "\n" + list.get(i);
				}
			}
			textView.setText(text);
		}
	}

	private void openImageBrowser() {
		if (gameDetail == null) {
			return;
		}
		ImagesBrowseModel model = new ImagesBrowseModel();
		// The browser opens at the first screenshot and is given the whole list.
		model.setCurPos(0);
		model.setImageUrlArray(gameDetail.getScreenshot());
		ImageBrowseActivity.launch(j(), model);
	}

	private void toggleAttention() {
		final TipToast toast = new TipToast(j());
		// Each callback gets this fragment and the toast, and the toast is shown right after the
		// request is issued, before any reply.
		if (attentioned) {
			GameAttentionManager.getInstance().requestToUnAttentionGame(gameDetail, new UnattentionCallback(this, toast));
		} else {
			GameAttentionManager.getInstance().requestToAttentionGame(gameDetail, new AttentionCallback(this, toast));
		}
		toast.show();
	}

	private void hideDownloadLayout() {
		downloadLayout.setVisibility(View.GONE);
	}

	private void onDownloadClick() {
		// Installed games are launched through their package's launch intent; if the package name
		// or launch intent is null, nothing happens.
		boolean gameInstalled = ScanManager.getInstance().isGameInstalled(gameId);
		if (gameInstalled) {
			String pkgName = ScanManager.getInstance().getGamePackageName(gameId);
			if (pkgName != null) {
				Intent intent = j().getPackageManager().getLaunchIntentForPackage(pkgName);
				if (intent != null) {
					a(intent);
				}
			}
		} else {
			PageTracker.onEvent(j(), AnalyticsConstants.EVENT_DOWNLOAD, AnalyticsConstants.DOWNLOAD_GAME_DETAIL, null);
			String buyAddress = gameDetail.getBuyAddress();
			if (!TextUtils.isEmpty(buyAddress)) {
				// An address containing ".apk" anywhere, or a web URL, is opened with ACTION_VIEW;
				// any other non-empty address is ignored after the download event is sent.
				if (buyAddress.contains(".apk")) {
					Uri uri = Uri.parse(buyAddress);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					a(intent);
				} else if (StringUtils.isWebUrl(buyAddress)) {
					Uri uri = Uri.parse(buyAddress);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					a(intent);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.game_detail_return) {
			closePage();
		} else if (id == R.id.iv_zoom_game) {
			openImageBrowser();
		} else if (id == R.id.game_detail_collect) {
			toggleAttention();
		} else if (id == R.id.share_img) {
			share();
		} else if (id == R.id.game_detail_download_layout) {
			onDownloadClick();
		} else if (id == R.id.custom_load_fail_button) {
			// A retry is made only while no detail is held; the loading view returns to state 0
			// first.
			if (gameDetail == null) {
                loadingView.setState(0);
				loadDetail(true);
			}
		}
	}

	protected void share() {
		if (this.gameDetail != null) {
			doShare();
		}
	}

	private void doShare() {
		ShareSelectModel entity = buildShareModel();
		oneKeyShare.setShareModel(entity);
		oneKeyShare.show(j(), gameId);
	}

	protected ShareSelectModel buildShareModel() {
		ShareSelectModel entity = new ShareSelectModel();
		// The title comes from the game_detail_seduce format string filled with the game title.
		entity.setTitle(String.format(j().getString(R.string.game_detail_seduce), gameDetail.getAbstitle()));
		entity.setContent(j().getString(R.string.detail_share_addition));
		String absImage = gameDetail.getAbsImage();
		entity.setImgUrl(absImage);
		// The thumbnail is made from the bitmap that FrescoManager returns for the same title
		// image URL.
		entity.setImage(BitmapUtils.createThumbnail(FrescoManager.getInstance().fetchBitmapByUrl(absImage)));
		entity.setWeb_url(gameDetail.getShareUrl());
		return entity;
	}

	public boolean isSharePanelShowing() {
		return oneKeyShare != null && oneKeyShare.isShowing();
	}

	// 处理事件消费，是否想要消费该事件
	public boolean handleBack(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Returns true only for the back key while the share panel is showing, and then dismisses
		// the panel; any other key or state returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSharePanelShowing()) {
			if (oneKeyShare != null && oneKeyShare.isShowing()) {
				oneKeyShare.dismiss();
			}
			handled = true;
		}
		return handled;
	}

	public void backToMain() {
		Intent intent = new Intent(j(), MainActivity.class);
		// With SINGLE_TOP and CLEAR_TOP, an existing MainActivity is reused and the activities
		// above it are cleared; setting the push action is the only difference from returnToMain.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(PushAssistant.ACTION_GAMERECOMMENDATION);
		j().startActivity(intent);
		closeWithAnimation();
	}

	public void closeWithAnimation() {
		j().finish();
		j().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	public void returnToMain() {
		Intent intent = new Intent(j(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		j().startActivity(intent);
		closeWithAnimation();
	}

	@Override
    public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// This path reads the "classfy_gameid" extra, not "gameId"; if that extra is absent
			// the id becomes null, and loadDetail then sends nothing unless push handling sets an
			// id.
			gameId = intent.getStringExtra("classfy_gameid");
		}
		if (handlePushIntent(intent)) {
			applyRecommendation();
		}
		if (isAppLinkIntent(intent)) {
			fromAppLink = true;
		}
		// Always reloads with isAutoFresh true, whatever the new intent held.
		loadDetail(true);
	}

	protected boolean handlePushIntent(Intent intent) {
		String pushActionStr = PushAssistant.ACTION_GAMERECOMMENDATION;

		String action = intent.getAction();
		String typename = RoyaltyIntentBuilder.getRoyalTypeName(intent);
		String typecode = RoyaltyIntentBuilder.getRoyalIdentify(intent);
		String messages = RoyaltyIntentBuilder.getRoyalMessages(intent);
		String notifyID = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
		String markedID = RoyaltyIntentBuilder.getRoyalMarkedId(intent);

		// Only actions that contain the game-recommendation push action are handled; any other
		// action clears recommendation and returns false.
		if (action != null && action.length() != 0 && action.contains(pushActionStr)) {
			recommendation = PushManager.getInstance().getRecommendation(typename, typecode);
			if (recommendation == null) {
				LogUtils.d("PUSHLOG", "GameDetail->GameRecommendation == null, messages=" + messages);
				// When no stored recommendation matches, the id falls back to the messages extra
				// and an empty GameRecommendation takes its place.
				gameId = messages;
				recommendation = new GameRecommendation();
				PushManager.getInstance().removeRecommendation(typecode, notifyID, markedID);
			} else {
				LogUtils.d("PUSHLOG", "GameDetail->GameRecommendation:" + recommendation.getUuid());
				PushManager.getInstance().removeRecommendation(recommendation);
			}
			// Returns true in both branches, so applyRecommendation runs for a found
			// recommendation and for a new one.
			return true;
		} else {
			recommendation = null;
		}
		return false;
	}

	protected void applyRecommendation() {
		if (recommendation != null) {
			// gameId is replaced by messageId only when uuid is non-null and non-empty.
			if (recommendation.uuid != null && recommendation.uuid.length() != 0) {
				gameId = recommendation.messageId;
			}
		}
	}

	private void reportDetailView() {
		String gameName = gameDetail.getAbstitle();
		String keyword = "";
		// The first match wins: entrySource "juhe_recommend" or "attentioned_gamelist", then a
		// recommendation, then an app link, then "game_zone"; a page opened from push with
		// entrySource "game_zone" is reported as push.
		if ("juhe_recommend".equalsIgnoreCase(entrySource)) {
			keyword = AnalyticsConstants.SOURCE_JUHE_RECOMMEND;
		} else if ("attentioned_gamelist".equalsIgnoreCase(entrySource)) {
			keyword = AnalyticsConstants.SOURCE_ATTENTIONED_GAMELIST;
		} else if (getRecommendation() != null) {
			keyword = AnalyticsConstants.SOURCE_PUSH;
		} else if (fromAppLink) {
			keyword = AnalyticsConstants.SOURCE_APP_LINK;
		} else if ("game_zone".equalsIgnoreCase(entrySource)) {
			keyword = AnalyticsConstants.SOURCE_GAME_ZONE;
		}
		// keyword stays empty when none of the sources match, and the event is still sent with the
		// game name.
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put(AnalyticsConstants.PARAM_GAME_NAME, gameName);
		PageTracker.onEvent(j(), AnalyticsConstants.EVENT_GAME_DETAIL, keyword, paramMap);
	}

    @Override
    public void onInstallChanged() {
        // Runs only while the listener is registered, and does nothing until a detail is held.
        refreshDownloadButton();
    }
}
