/*
 * Shows one gift pack's details and lets the user claim its code, copy it, follow the gift and
 * share it. a() reads the gift id from the host intent and sends a detail request; resultCallBack
 * stores the returned GiftDetailModel in giftDetail and binds the HTML body, header, progress,
 * redeem info and claim button. refreshCardState turns six model fields into cardState, which sets
 * the button's look, drives a one-second countdown on handler in state 3, and lets
 * prepareCardActions pick fetchGift or taoGift. Claim, follow and share outcomes come back through
 * the listener callbacks, which update giftDetail and the popups. Scroll positions fade the title
 * bar and move nameView between two layouts.
 */
package com.sina.sinaraider.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.db4o.query.Predicate;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.helper.GiftShareHelper;
import com.sina.sinaraider.sharesdk.ShareResultListener;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.CustomSeekBar;
import com.sina.sinaraider.custom.view.ExpendScrollView;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.custom.view.WaveView;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.GiftDetailRequestModel;
import com.sina.sinaraider.returnmodel.GiftDetailModel;
import com.sina.sinaraider.returnmodel.RedeemCodeInfoModel;
import com.sina.sinaraider.sharesdk.AlertDialogBuilder;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.CardReceiveDialog;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usergift.GiftCodePopup;
import com.sina.sinaraider.usergift.GiftDetailHtmlBuilder;
import com.sina.sinaraider.usergift.GiftMarkListener;
import com.sina.sinaraider.usergift.GiftResult;
import com.sina.sinaraider.usergift.GiftResultPopup;
import com.sina.sinaraider.usergift.GiftStateCalculator;
import com.sina.sinaraider.usergift.GiftStatusListener;
import com.sina.sinaraider.usergift.UserGiftEventHelper;
import com.sina.sinaraider.usergift.UserGiftListener;
import com.sina.sinaraider.usergift.UserGiftManager;
import com.sina.sinaraider.newshtml.BitmapUtils;
import com.sina.sinaraider.newshtml.CommonUtils;
import com.sina.sinaraider.newshtml.DateTimeUtils;
import com.sina.sinaraider.newshtml.DisplayUtils;
import com.sina.sinaraider.newshtml.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailFragment extends BaseFragment implements View.OnClickListener,
		RequestResultListener, ShareResultListener, ExpendScrollView.ScrollListener, GiftMarkListener,
		UserGiftListener, GiftStatusListener
{
	/**
	 * Created with the fragment; countdownRunnable is posted on it, and cancelCountdown removes
	 * it.
	 */
	Handler handler = new Handler();
    /**
     * Snapshot of UserGiftEventHelper's state for this game and gift, taken in u() once a model
     * exists; onGiftEvent compares against it to decide whether to re-request.
     */
    UserGiftEventHelper.GiftEventState giftEventState;

	/**
	 * Holds this fragment; refreshCardState posts it when cardState is 3, and cancelCountdown
	 * removes it.
	 */
	private Runnable countdownRunnable = new CountdownTask(this);

	/**
	 * Latest model from resultCallBack; null until the first response carries one. The copy
	 * branches of onClick, buildShareModel and the binding methods read it directly, so they rely
	 * on a response having arrived.
	 */
	private GiftDetailModel giftDetail;

	private SimpleDraweeView headIcon;

	private View platformLayout;

	private RelativeLayout outerLayout;
	/**
	 * Given nameView's height in adjustLayoutForScroll and shown while nameView sits in layout02,
	 * so it fills the gap nameView leaves in layout01.
	 */
	private View replaceView;
	private TextView nameView;
	private TextView nameTempView;

	private View focusView;
	ExpendScrollView scrollView;
	/**
	 * onScrollPosition moves nameView between layout01 and layout02 depending on how far the page
	 * has scrolled.
	 */
	private LinearLayout layout02;
	private LinearLayout layout01;
	/**
	 * Its measured height is part of the scroll range computed in onScrollPosition.
	 */
	private View downLayout;

	/**
	 * State 0 is set before each detail request, 2 once a model is bound, and 3 or 1 when a
	 * request ends without any model.
	 */
	private GiftPopupWindow giftPopup;

    private View outerView;
	private int scrollState = 0;
	private int layoutState = 0;
	/**
	 * Distance from the bottom of infoTopLayout to nameTopView's y; once the scroll position
	 * reaches it, nameView moves into layout02.
	 */
	private float scrollOffset;
	/**
	 * Bottom of infoTopLayout, captured in adjustLayoutForScroll; the title bar only fades in when
	 * the scroll range is larger than this.
	 */
	private int scrollHeight = 0;

	/**
	 * 礼包的内容信息
	 */
	private WebView webView;
	private WebSettings webSettings;

	/**
	 * 左部分都 top 标题部分的展开与收缩
	 */
	private RelativeLayout  infoTopLayout;
	private View leftLayout;
	private RelativeLayout titleLayout;

	private TextView nameTopView;
	/**
	 * body cover
	 */
	private View infoLayout;
	private SimpleDraweeView backImage;
	private ImageView dotCoverImage;

	private TextView leftValueView;
	/**
	 * number view and password view.
	 */
	private TextView numberView, passwordView;
	private TextView serverView;
	private TextView platformView;
	/**
	 * Shown when the model's state is 1, hidden otherwise.
	 */
	private ImageView phoneOnlyImage;

	/**
	 * Lets t() skip its first call, since a() has already requested the detail; later calls go
	 * through onGiftEvent.
	 */
	boolean firstResume = true;

	/**
	 * Looked up with the same id as leftLayout, so both fields refer to one view.
	 */
	WaveView waveView;
	private View  cardInfoLayout;
	private View  numberLayout;
	private View  passwordLayout;
	private View receiveLayout;
	TextView receiveCardView;
	private TextView copyNumberView, copyPasswordView;

	private ImageView returnView;
    private ImageView shareView;

	/** loading dialog */
	LoadingDialog loadingDialog;

    private TipToast toastView;
	/**
	 * notification's support.
	 */
	Recommendation recommendation;
	/**
	 * Result of GiftStateCalculator.computeStatus; refreshCardState handles 0 to 5, and
	 * prepareCardActions acts only on 2 (fetch) and 4 (tao).
	 */
	private int cardState;
	private long nextFetchTime;
	private long nowTime;
	/**
	 * nextFetchTime minus nowTime, both parsed from server strings, so the device clock doesn't
	 * enter the countdown.
	 */
	long countdownMillis;
	/**
	 * Rebuilt by initShareManager after every model; stays null before the first one, which is why
	 * hasPendingDialog and onKeyDown check it.
	 */
	private GiftShareHelper shareHelper;
	/**
	 * Built once by initResultPopup; fetch and find results are shown in it only when it exists.
	 */
	private GiftResultPopup receiveDialog;
	private GiftCodePopup cardDialog;
	/**
	 * When true, onKeyDown consumes the back key even with no share dialog open.
	 */
	boolean taoPending;
	private String gameId;
	/**
	 * From the intent extra "giftdetailid"; null if the extra is missing, in which case fetchGift
	 * and taoGift send nothing.
	 */
	String giftId;
	/**
	 * Passed to captcha in onGiftFetchReceived and to captchaConfig in CaptchaCheckTask.
	 */
	private String captchaId = "YOUR_GEETEST_CAPTCHA_ID";
	private com.geetest.sdk.c captcha = new com.geetest.sdk.c();
	private com.geetest.sdk.j captchaConfig = new com.geetest.sdk.j();

	/**
	 * A non-null value changes the return button: MainActivity is restarted with the gift
	 * recommendation action instead of a plain finish.
	 */
	public Recommendation getRecommendation() {
		return recommendation;
	}

	/**
	 * Removes every pending post of countdownRunnable; called from the return button and from v().
	 */
	public void cancelCountdown() {
		handler.removeCallbacks(countdownRunnable);
	}

	/**
	 * Formats the remaining time until the next code release.
	 *
	 * @param dateString
	 * @return string
	 */
	Spanned formatCountdown(String dateString) {
		// Strings of 9 or more characters are read as hour at 0–1, minute at 3–4 and second at
		// 6–7; strings of 6 to 8 as minute at 0–1 and second at 3–4; anything shorter returns
		// null. Each number sits in a font tag whose color is the integer value of
		// user_bar_bg_color.
		Spanned spanned = null;
		if (dateString.length() >= 9) {
			String hour = dateString.substring(0, 2);
			String minute = dateString.substring(3, 5);
			String second = dateString.substring(6, 8);
            spanned = Html.fromHtml("距离下次发号还有: " + "<font color=\""
                    + getResources().getColor(R.color.user_bar_bg_color) + "\">"
                    + hour + "</font>时<font color=\""
                    + getResources().getColor(R.color.user_bar_bg_color) + "\">" + minute + "</font>分" + "<font color=\""
                    + getResources().getColor(R.color.user_bar_bg_color) + "\">" + second + "</font>秒");
		} else if (dateString.length() >= 6 && dateString.length() < 9) {
			String minute = dateString.substring(0, 2);
			String second = dateString.substring(3, 5);
			spanned = Html.fromHtml("距离下次发号还有: " + "<font color=\""
					+ getResources().getColor(R.color.user_bar_bg_color) + "\">"
                    + minute + "</font>分" + "<font color=\""
                    + getResources().getColor(R.color.user_bar_bg_color) + "\">" + second + "</font>秒");
		}
		return spanned;
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// Extras come from the activity's intent, not fragment arguments; missing extras leave
		// giftId null and originType 0.
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			giftId = intent.getStringExtra("giftdetailid");
			originType = intent.getIntExtra("origin_type", 0);
		}
		gameId = ConfigurationManager.getInstance().getSingleGameId();

		prepareData();
		// Sends a request only while no model is held.
		loadDetailIfMissing();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When needCreateView() is false the earlier rootView is returned as is, keeping the views
		// already bound.
		if (!needCreateView()) {
			return rootView;
		}

		rootView = inflater.inflate(R.layout.gifs_detail_fragment, container, false);
		initViews(rootView);

		return rootView;
	}

	@Override
	public void t() {
		super.t();
		// Registers for share and gift-mark UI events; u() removes the same two listeners.
		RunningEnvironment.getInstance().addUIListener(ShareResultListener.class, this);
		RunningEnvironment.getInstance().addUIListener(GiftMarkListener.class,this);
		if (firstResume) {
			firstResume = false;
		} else {
            onGiftEvent();
		}
	}

	/**
	 * Re-requests the detail only when a model is loaded and the stored event state for this game
	 * and gift exists and differs from the snapshot taken in u(), for example after the gift was
	 * claimed elsewhere.
	 */
	public void onGiftEvent() {
        if (giftDetail == null) {
			return;
		}
        UserGiftEventHelper.GiftEventState state = UserGiftEventHelper.getState(gameId, giftId);
        if (state == null || state == giftEventState) {
			return;
		}
		requestGiftDetail(true);
	}

	@Override
	public void u() {
        // The snapshot is taken only once a model exists, matching the guard in onGiftEvent.
        if (giftDetail != null) {
            giftEventState = UserGiftEventHelper.getState(gameId, giftId);
		}
		RunningEnvironment.getInstance().removeUIListener(GiftMarkListener.class,this);
		RunningEnvironment.getInstance().removeUIListener(ShareResultListener.class, this);
		super.u();
	}

	@Override
	public void v() {
		// The countdown reposts itself, so a pending step would outlive the screen.
		cancelCountdown();
		super.v();
	}

	private void prepareData() {

	}

	private void initViews(View rootView) {
		returnView = (ImageView) rootView.findViewById(R.id.gift_detail_return);
		returnView.setOnClickListener(this);
		headIcon = (SimpleDraweeView) rootView.findViewById(R.id.gift_detail_headicon);
		platformLayout = rootView.findViewById(R.id.platform_layout);
		leftLayout = rootView.findViewById(R.id.gift_detail_left_layout);
		try {
			// Each square is a third of the screen width minus a margin: with a 1080 px width and
			// 20 dp converting to 60 px, headIcon gets 360 − 60 = 300 px. Any exception here is
			// printed and the inflated sizes stay.
			ViewGroup.LayoutParams layoutParams = headIcon.getLayoutParams();
			layoutParams.width = layoutParams.height = ScreenUtils.getScreenSize(getActivity())[0] / 3 - DisplayUtils.dpToPx(getActivity(), 20.0F);
			headIcon.setLayoutParams(layoutParams);
			ViewGroup.LayoutParams layoutParamsLayout = platformLayout.getLayoutParams();
			layoutParamsLayout.width = layoutParamsLayout.height = ScreenUtils.getScreenSize(getActivity())[0] / 3 - DisplayUtils.dpToPx(getActivity(), 40.0F);
			platformLayout.setLayoutParams(layoutParamsLayout);
			ViewGroup.LayoutParams layoutParamsLeft = leftLayout.getLayoutParams();
			layoutParamsLeft.width = layoutParamsLeft.height = ScreenUtils.getScreenSize(getActivity())[0] / 3 - DisplayUtils.dpToPx(getActivity(), 30.0F);
			leftLayout.setLayoutParams(layoutParamsLeft);
		} catch (Exception e) {
			e.printStackTrace();
		}
		receiveLayout = rootView.findViewById(R.id.gift_detail_receive_layout);
		receiveCardView = (TextView) rootView.findViewById(R.id.gift_detail_receive_card);
		receiveCardView.setOnClickListener(this);
		copyNumberView = (TextView) rootView.findViewById(R.id.gift_detail_copy_number);
		copyNumberView.setOnClickListener(this);
		copyPasswordView = (TextView) rootView.findViewById(R.id.gift_detail_copy_passord);
		copyPasswordView.setOnClickListener(this);

		serverView = (TextView) rootView.findViewById(R.id.gift_detail_cardinfo_server);
		numberView = (TextView) rootView.findViewById(R.id.gift_detail_cardinfo_number);
		passwordView = (TextView) rootView.findViewById(R.id.gift_detail_cardinfo_password);
        numberLayout = rootView.findViewById(R.id.gift_detail_cardinfo_number_layout);
        passwordLayout = rootView.findViewById(R.id.gift_detail_cardinfo_password_layout);
        waveView = (WaveView) rootView.findViewById(R.id.gift_detail_left_layout);
        cardInfoLayout = rootView.findViewById(R.id.gift_detail_cardinfo_layout);

        webView = (WebView) rootView.findViewById(R.id.gift_detail_content_webview);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webSettings = webView.getSettings();
        // JavaScript runs in the page built from the giftDetail.html template; link clicks go to
        // GiftWebViewClient.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new GiftWebViewClient());
        loadingDialog = new LoadingDialog(getActivity());
        // The toast uses the application context.
        toastView = new TipToast(getActivity().getApplicationContext());

        shareView = (ImageView) rootView.findViewById(R.id.gift_detail_share);
        shareView.setOnClickListener(this);
        leftValueView = (TextView) rootView.findViewById(R.id.left_value);
        // 滚动监听
        scrollView = (ExpendScrollView) rootView.findViewById(R.id.detail_main_layout);
        scrollView.setScrollListener(this);

        scrollView.getViewTreeObserver().addOnPreDrawListener(new PreDrawRemover(this));

        layout02 = (LinearLayout) rootView.findViewById(R.id.layout02);
        layout01 = (LinearLayout) rootView.findViewById(R.id.layout01);
        infoTopLayout = (RelativeLayout) rootView.findViewById(R.id.gift_detail_info_top);
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.gift_detail_title_layout);
        // The dark title background starts at alpha 0, fully transparent; onScrollPosition raises
        // the alpha as the page scrolls.
        titleLayout.setBackgroundColor(getResources().getColor(android.R.color.background_dark));
        titleLayout.getBackground().setAlpha(0);
        nameView = (TextView)rootView.findViewById(R.id.gift_detail_name);
        nameTempView = (TextView)rootView.findViewById(R.id.gift_name_temp);
        nameTopView = (TextView)rootView.findViewById(R.id.gift_name_top);
        replaceView = rootView.findViewById(R.id.replace_view);

        // 滚动底部距离
        downLayout = rootView.findViewById(R.id.gift_detail_down_layout);
        // outerView and outerLayout are looked up with the same id, outer_view.
        outerView  = rootView.findViewById(R.id.outer_view);
        // top封面的开关
        infoLayout = rootView.findViewById(R.id.gift_detail_info_layout);
        // background
        backImage = (SimpleDraweeView)rootView.findViewById(R.id.back_img);
        // cover
        dotCoverImage = (ImageView)rootView.findViewById(R.id.dot_cover_img);
        // platform
        platformView = (TextView) rootView.findViewById(R.id.tv_platform);
        phoneOnlyImage = (ImageView)rootView.findViewById(R.id.iv_phone_only);
        outerLayout = (RelativeLayout) rootView.findViewById(R.id.outer_view);
        // The popup covers outerLayout with this fragment as click listener; state 0 is also what
        // onClick and onAccountChanged set before re-requesting.
        giftPopup = new GiftPopupWindow(getActivity());
        giftPopup.attach(outerLayout, this);
        giftPopup.setState(0);
        focusView = rootView.findViewById(R.id.focus_view);
	}

	private void loadDetailIfMissing() {
		if (giftDetail != null) {
			return;
		}

		requestGiftDetail(false);
	}

	int originType;

	/**
	 * Builds a GET for giftDetailUrl whose response maps to one GiftDetailModel and sends it with
	 * this fragment as listener, so the answer arrives in resultCallBack.
	 */
	void requestGiftDetail(boolean cache) {
		String baseUrl = ApiConstants.baseUrl;
		String apiKey = ApiConstants.apiKey;
		RequestBuilder reqBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
				.setCacheable(true).setShowLoading(true).setRetry(false).setUrl(ApiConstants.giftDetailUrl)
				.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(GiftDetailModel.class);
		GiftDetailRequestModel model = new GiftDetailRequestModel(baseUrl, apiKey);
		model.setGiftId(giftId);
		model.setOrigintype(originType);
		// guid, gtoken and deadline are added only for a logged-in user, which is why
		// onAccountChanged re-requests after a login change.
		if (UserManager.getInstance().isLogin()) {
			model.setGuid(UserManager.getInstance().getCurrentGuid());
			model.setGtoken(UserManager.getInstance().getCurrentGtoken());
			model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		}
		new GiftDbCallback(this);
		RequestSender.send(true, 1, model, reqBuilder, this, null);
	}

	final void clearGiftDetailCache() {
        // Opens a GiftDetailDb on the gift-detail path and clears it.
        GiftDetailDb db = new GiftDetailDb(DBConstant.GIFT_DETAIL_DB_NAME.getPath());
        db.clear();
    }

	public void cacheGiftDetail(GiftDetailModel detail) {
        GiftDetailDb db = new GiftDetailDb(DBConstant.GIFT_DETAIL_DB_NAME.getPath()).open();
        // The predicate accepts any non-null GiftDetailModel and does not check the gift id.
        Predicate<GiftDetailModel> predicate = new Predicate<GiftDetailModel>() {
            @Override
            public boolean match(GiftDetailModel object) {
                return object != null;
            }
        };
        db.save(detail, predicate, GiftDetailModel.class.getName());
        // The db is closed after each save, so each call opens its own handle.
        db.close();
	}

	public GiftDetailModel loadCachedGiftDetail() {
		List<GiftDetailModel> list = new ArrayList<>();
        GiftDetailDb db = new GiftDetailDb(DBConstant.GIFT_DETAIL_DB_NAME.getPath()).open();
        Predicate<GiftDetailModel> predicate = new Predicate<GiftDetailModel>() {
			@Override
			public boolean match(GiftDetailModel object) {
				return object != null;
			}
		};
		// Queries with a predicate that accepts any non-null model and keeps the first entry
		// returned, or null when the query returns nothing.
		list.addAll(db.queryPage(1, 1, predicate, null));
		db.close();
		return (list.size() > 0) ? list.get(0) : null;
	}

	@Override
	public void onClick(View view) {
		int resid = view.getId();
		// Cancels the countdown before leaving so no step is left pending on handler.
		if (resid == R.id.gift_detail_return) {
			cancelCountdown();
			if (getRecommendation() != null) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				// Clear-top with single-top brings an existing MainActivity forward with the
				// recommendation action instead of stacking a new one; without a recommendation
				// the activity just finishes with a slide-out animation.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setAction(PushAssistant.ACTION_GIFTRECOMMENDATION);
				getActivity().startActivity(intent);
				getActivity().finish();
			} else {
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
			}
		} else if (resid == R.id.custom_load_fail_button) {
			// Resets the popup to state 0 and re-requests after a failed load.
			giftPopup.setState(0);
			requestGiftDetail(true);
		} else if (resid == R.id.gift_detail_receive_card) {
			// The dialog gets a ReceiveActionsRunnable bound to this fragment.
			new CardReceiveDialog(getActivity(), new ReceiveActionsRunnable(this));
		} else if (resid == R.id.gift_detail_copy_number) {
			// Copies only a non-empty redeem code or password and confirms with a toast; nothing
			// happens while the model has no redeem info.
			if (giftDetail.getRedeemCodeInfo() != null) {
				String redeemCode = giftDetail.getRedeemCodeInfo().getRedeemCode();
				if (!TextUtils.isEmpty(redeemCode)) {
					CommonUtils.copyToClipboard(getActivity(), redeemCode);
					toastView.setText(R.string.gift_detail_copy_code, 0).show();
				}
			}
		} else if (resid == R.id.gift_detail_copy_passord) {
			if (giftDetail.getRedeemCodeInfo() != null) {
				String password = giftDetail.getRedeemCodeInfo().getPassword();
				if (!TextUtils.isEmpty(password)) {
					CommonUtils.copyToClipboard(getActivity(), password);
					toastView.setText(R.string.gift_detail_copy_password,
								0).show();
				}
			}
		} else if (resid == R.id.gift_detail_share) {
			onShareClicked();
		}
	}

	protected ShareSelectModel buildShareModel() {
		String title = giftDetail.getAbstitle();
		// Empty title fallback: for a single game, the last "攻略" in app_name becomes "礼包", so
		// "XX攻略" gives "XX礼包"; if "攻略" is absent or at index 0 the app name is used unchanged.
		// Otherwise "礼包" is appended to the app name.
		if (title == null || title.length() == 0) {
			if (ConfigurationManager.getInstance().isSingleGame()) {
				title = getActivity().getResources().getString(
						R.string.app_name);
				int index = title.lastIndexOf("攻略");
				if (index > 0) {
					title = title.substring(0, index) + "礼包";
				}
			} else {
				title = getActivity().getResources().getString(
						R.string.app_name)
						+ "礼包";
			}
		}
		String content = giftDetail.getShareContent();
		// Content falls back to the title; the share URL has no fallback.
		if (content == null || content.length() == 0) {
			content = title;
		}
		String imageUrl = giftDetail.getAbsImage();
		if (imageUrl == null || imageUrl.length() == 0) {
			imageUrl = getActivity().getResources()
					.getString(R.string.app_logo_url);
		}
        Bitmap bitmapShare = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            // Gets the share image from Fresco by URL and shrinks it to a thumbnail. The model
            // carries the same URL, the logo fallback included.
            bitmapShare = FrescoManager.getInstance().fetchBitmapByUrl(imageUrl);
            bitmapShare = BitmapUtils.createThumbnail(bitmapShare);
        }
        ShareSelectModel model = new ShareSelectModel();
		model.setTitle(title);
		model.setContent(content);
		model.setImgUrl(imageUrl);
        model.setImage(bitmapShare);
		model.setWeb_url(giftDetail.getShareUrl());
		return model;
	}

	/**
	 * Create and initialize the gift result popup.
	 */
	protected void initResultPopup() {
		// Title, status, ids and share model are copied in only when the popup is first built and
		// a model exists; later only markAttentioned and unmarkAttentioned update its status.
		if (receiveDialog != null) {
			return;
		}
		receiveDialog = new GiftResultPopup(getActivity());
		if (giftDetail != null) {
			receiveDialog.setTitle(giftDetail.getAbstitle());
			receiveDialog.setStatus(giftDetail.getAttentioned());
			receiveDialog.setGiftId(giftId);
			receiveDialog.setGameId(gameId);
			receiveDialog.setShareModel(buildShareModel());
		}
		receiveDialog.setActionListener(new ReloadCallback(this));
        receiveDialog.setWindowListener(new ResultPopupStateListener(this));
	}

    protected GiftDetailFragment getSelf() {
        return this;
    }

	/**
	 * Create and initialize the gift code popup.
	 */
	protected void initCardDialog() {
		// Built once; GiftFetchListener receives its submissions.
		if (cardDialog != null) {
			return;
		}
		cardDialog = new GiftCodePopup(getActivity());
		cardDialog.setSubmitListener(new GiftFetchListener(this));
		cardDialog.setWindowListener(new WindowAttachListener(this));
	}

	private boolean isTaoPending() {
		return taoPending;
	}

	final void prepareCardActions() {
		// init card result dialog
		initResultPopup();
		initCardDialog();

        // Only states 2 (fetch) and 4 (tao) start a request; other states do nothing.
        switch (cardState) {
			case 2:
                fetchGift();
                break;
			case 4:
                taoGift();
                break;
		}
	}

	private void markAttentioned() {
		if (loadingDialog != null) {
			loadingDialog.dismissLoading();
		}
		if (giftDetail != null) {
			// The follower count is a numeric string: "12" becomes "13". The popup's status
			// follows the model.
			giftDetail.setAttentioned(1);
			giftDetail.setAttention(String.valueOf(Integer.parseInt(giftDetail.getAttention()) + 1));
		}
		if (receiveDialog != null) {
			receiveDialog.setStatus(giftDetail.getAttentioned());
		}
	}

	private void unmarkAttentioned() {
		if (loadingDialog != null) {
			loadingDialog.dismissLoading();
		}
		if (giftDetail != null) {
			// Reverses markAttentioned: attentioned becomes 0 and "13" becomes "12".
			giftDetail.setAttentioned(0);
			giftDetail.setAttention(String.valueOf(Integer.parseInt(giftDetail.getAttention()) - 1));
		}
		if (receiveDialog != null) {
			receiveDialog.setStatus(giftDetail.getAttentioned());
		}
	}

	private void hideMarkLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissLoading();
		}
	}

	protected void shareGift() {
		// The share model is rebuilt on each share, so it reflects the latest model; shareHelper
		// must already exist from initShareManager.
		shareHelper.setShareModel(buildShareModel());
		shareHelper.show(getActivity(), giftId);
	}
	
	public void onShareClicked() {
		// Sharing needs a model with a non-empty title and image, so buildShareModel's fallbacks
		// for those two are not used on this path.
		if (giftDetail == null 
				|| TextUtils.isEmpty(giftDetail.getAbstitle()) 
				|| TextUtils.isEmpty(giftDetail.getAbsImage())) {
			return;
		}
		shareGift();
	}

	final void taoGift() {
		// A logged-out user is sent to login and no request is made; otherwise the loading dialog
		// shows and results come back to this fragment's UserGiftListener callbacks.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(getActivity());
		} else {
			loadingDialog.setLoadingText(R.string.tao_card_loading_title);
			loadingDialog.show();
			if (!TextUtils.isEmpty(giftId)) {
				UserGiftManager.getInstance().taoGift(giftId, originType, this);
			}
		}
	}

	private void hideFindLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissLoading();
		}
	}

	private void hideFindLoadingError() {
		if (loadingDialog != null) {
			loadingDialog.dismissLoading();
		}
	}

	private void fetchGift() {
		// Same pattern as taoGift, but with the fetch loading text and fetchGift.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(getActivity());
		} else {
			loadingDialog.setLoadingText(R.string.request_card_loading_title);
			loadingDialog.show();
			if (!TextUtils.isEmpty(giftId)) {
				UserGiftManager.getInstance().fetchGift(giftId, originType, this);
			}
		}
	}

	/**
	 * Called from CaptchaCheckTask after captchaConfig is filled; a GeetestVerifyListener bound to
	 * this fragment is attached before the dialog is shown.
	 */
	public void showCaptcha(com.geetest.sdk.j config) {
		com.geetest.sdk.d dialog = com.geetest.sdk.d.a(config);
		dialog.a(new GeetestVerifyListener(this));
		dialog.show();
	}

	private void saveRedeemCode(GiftResult result) {
		if (giftDetail != null) {
			// Marks the gift as fetched and stores the code fields from the result, so
			// refreshCardViews recomputes cardState with fetch 1 and swaps the receive button for
			// the card info.
			giftDetail.setFetch(1);
			RedeemCodeInfoModel info = new RedeemCodeInfoModel();
			info.setCardId(result.getCardId());
			info.setRedeemCode(result.getRedeemCode());
			info.setPassword(result.getPassword());
			info.setArea(result.getArea());
			info.setInvalidtime(result.getInvalidtime());
			info.setActivateUrl(result.getActivateUrl());

			giftDetail.setRedeemCodeInfo(info);
		}

		refreshCardViews();
	}

	private void hideFetchLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismissLoading();
		}
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// Returns early when p() is true or the activity is gone or finishing, so no views are
		// touched after the screen leaves.
		if (p() || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}

		taskModel.getReturnInfo().getCode();

		boolean isRunning = taskModel.isTaskRun();
		// A returned model replaces giftDetail and is bound right away, then the popup moves to
		// state 2.
		if (taskModel.getReturnModel() != null) {
			// get data
			giftDetail = (GiftDetailModel) taskModel.getReturnModel();
			// bind data
			refreshDetailViews();
			// hide loading
			giftPopup.setState(2);
		}

		// Only when the task has finished and no model is held: result "200" gives state 3,
		// anything else state 1. A failed re-request after an earlier success leaves the old model
		// and popup state as they were.
		if (!isRunning && giftDetail == null) {
			if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
				giftPopup.setState(3);
			} else {
				giftPopup.setState(1);
			}
		}
	}

	private void refreshDetailViews() {
		// The share manager is built last, so shareHelper exists from the first bound response
		// onward.
		loadContentHtml();
		bindDetailViews();
		initShareManager();
	}

	private void loadContentHtml() {
		// The asset template has its placeholders filled from the model and is loaded as UTF-8
		// HTML with no base URL; links are handled by GiftWebViewClient.
		String template = CommonUtils.readAssetText(getActivity(), "giftDetail.html");
		String content = GiftDetailHtmlBuilder.applyPlaceholders(template, giftDetail);
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		webView.requestFocus();
	}

	/**
	 * Maps 0 to Android and iOS, 1 to iOS, 2 to Android, 3 to online game and 4 to web game; any
	 * other value gives an empty string.
	 */
	private String platformName(int platform) {
		String platformStr = "";
		switch (platform) {
		case 0:
			platformStr = "安卓 |  IOS";
			break;

		case 1:
			platformStr = "IOS";
			break;

		case 2:
			platformStr = "安卓";
			break;

		case 3:
			platformStr = "网游";
			break;

		case 4:
			platformStr = "页游";
			break;

        default:
            break;
		}
		return platformStr;
	}

	private void bindDetailViews() {
        // Scrolls back to the top so a re-bound model starts from the header.
        scrollView.scrollTo(0, 0);

		if (giftDetail.getState() == 1) {
			phoneOnlyImage.setVisibility(View.VISIBLE);
		} else {
            phoneOnlyImage.setVisibility(View.GONE);
		}

		platformView.setText(platformName(giftDetail.getPlatform()));
        // Platform 0 has the longest label, so its text drops to 13 sp.
        if (giftDetail.getPlatform() == 0) {
			platformView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		}

		// set ui of top layout data
		nameView.setText(giftDetail.getAbstitle());
        nameTopView.setText(giftDetail.getAbstitle());
		nameTempView.setText(giftDetail.getAbstitle());
		// The head icon and the blurred background both load only when an image URL is present.
		if (!TextUtils.isEmpty(giftDetail.getAbsImage())) {
			headIcon.setImageURI(Uri.parse(giftDetail.getAbsImage()));
			loadHeadImage(giftDetail.getAbsImage());
		}
		// set up data information
		bindProgress();
		bindRedeemInfo();
		refreshCardState();
		// set ui of card receive status
		if (giftDetail.getRedeemCodeInfo() != null) {
			receiveLayout.setVisibility(View.GONE);
			cardInfoLayout.setVisibility(View.VISIBLE);
		} else {
			receiveLayout.setVisibility(View.VISIBLE);
			cardInfoLayout.setVisibility(View.GONE);
		}
	}

    private void loadHeadImage(String text) {
        // Requests the image with ImageBlurPostprocessor and passes backImage's current controller
        // as the old one, so Fresco can reuse it; a null URL loads nothing.
        if (text != null) {
            ImageBlurPostprocessor blurPostprocessor = new ImageBlurPostprocessor(this);
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(text))
                    .setPostprocessor(blurPostprocessor)
                    .build();
            PipelineDraweeController draweeController = (PipelineDraweeController) FrescoManager.getInstance()
                    .newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(backImage.getController())
                    .build();
            backImage.setController(draweeController);
        }
    }

    private void refreshCardViews() {
		// update redeem code information
		bindRedeemInfo();
		// 刷新礼包状态
		refreshCardState();
		// 设置焦点
		focusView.setFocusable(true);
		focusView.setFocusableInTouchMode(true);
		focusView.requestFocus();
		// set ui of card receive status
		if (giftDetail.getRedeemCodeInfo() != null) {
			receiveLayout.setVisibility(View.GONE);
			cardInfoLayout.setVisibility(View.VISIBLE);
		} else {
			receiveLayout.setVisibility(View.VISIBLE);
			cardInfoLayout.setVisibility(View.GONE);
		}
	}

	private void bindProgress() {
        // The "left" field is parsed into a percentage, 35 giving "35%"; WaveView receives the
        // value through a global layout listener.
        int progress = CustomSeekBar.parseProgress(giftDetail.getLeft());
        leftValueView.setText(progress + "%");
        waveView.getViewTreeObserver().addOnGlobalLayoutListener(new WaveProgressLayoutListener(this, progress));
	}
	
	private void bindRedeemInfo() {
		String area = "";
		String redeemCode= "";
		String password = "";
        // All three rows are hidden first and shown only for non-empty values, so a model without
        // redeem info leaves them hidden; an area "1区" shows as the server label followed by "1区".
        numberLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        serverView.setVisibility(View.GONE);
		if (giftDetail.getRedeemCodeInfo() != null) {
			area = giftDetail.getRedeemCodeInfo().getArea();
			redeemCode = giftDetail.getRedeemCodeInfo().getRedeemCode();
			password = giftDetail.getRedeemCodeInfo().getPassword();
		}
        // bind redeem code.
		if (!TextUtils.isEmpty(area)) {
            serverView.setText(getResources().getString(R.string.gift_detail_cardinfo_server)
                    + area);
            serverView.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(redeemCode)) {
			numberView.setText(redeemCode);
            numberLayout.setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(password)) {
			passwordView.setText(password);
            passwordLayout.setVisibility(View.VISIBLE);
		}
	}

	public boolean hasPendingDialog() {
		// && binds tighter than ||: true when a share dialog is showing, or when taoPending is
		// set.
		return shareHelper != null && shareHelper.isShowing() || isTaoPending();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed while a dialog is pending: an open share dialog is dismissed, and with
		// only taoPending set the key is just swallowed. Otherwise false lets the host handle
		// back.
		if (keyCode == KeyEvent.KEYCODE_BACK && hasPendingDialog()) {
			if (shareHelper != null && shareHelper.isShowing()) {
				shareHelper.dismiss();
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * 更新礼包状态
	 */
	private void refreshCardState() {
		// cardState comes from six model fields; the countdown uses server times, so now 10:00:00
		// and next fetch 10:30:00 give 1,800,000 ms.
		cardState = GiftStateCalculator.computeStatus(giftDetail.getAttentioned(),
				giftDetail.getFetch(),
				giftDetail.getProhibitTao(),
				giftDetail.getPauseLing(),
				giftDetail.getTotalCardNum(),
				giftDetail.getRemainCardNum());
		nowTime = DateTimeUtils.parseDateTime(giftDetail.getNow());
		nextFetchTime = DateTimeUtils.parseDateTime(giftDetail.getNextFetchTime());
		countdownMillis = nextFetchTime - nowTime;

        // The size is reset to 20 sp before the switch, so leaving state 3, which uses 13 sp,
        // restores the normal text.
        receiveCardView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		switch (cardState) {
			case 1:
                receiveCardView.setText(getResources().getString(
                        R.string.gift_detail_received_card));
                receiveCardView.setBackgroundResource(R.drawable.gift_detail_recivecard_back);
                receiveCardView.setTextColor(getResources().getColor(R.color.gift_detail_recived_txt));
				break;
			case 2:
                receiveCardView.setText(getResources().getString(
                        R.string.gift_detail_unreceive_card));
                receiveCardView.setBackgroundResource(R.drawable.gift_card_received_tx_bg_selector);
				break;
			case 0:
			case 5:
                // States 0 and 5 pick their text by counts: total 0 gives
                // gift_detail_card_rukuzhong, remaining 0 gives gift_detail_card_yilingwan, any
                // other count gives gift_detail_card_wufalingqu.
                if (giftDetail.getTotalCardNum() == 0) {
                    receiveCardView.setText(getResources().getString(R.string.gift_detail_card_rukuzhong));
				} else {
                    if (giftDetail.getRemainCardNum() == 0) {
                        receiveCardView.setText(getResources().getString(R.string.gift_detail_card_yilingwan));
					} else {
                        receiveCardView.setText(getResources().getString(R.string.gift_detail_card_wufalingqu));
					}
				}
                receiveCardView.setBackgroundResource(R.drawable.gift_card_stop_recived_tx_bg);
				break;
			case 4:
                receiveCardView.setText(getResources().getString(
                        R.string.gift_detail_tao_card));
                receiveCardView.setBackgroundResource(R.drawable.gift_card_tao_tx_bg_selector);
				break;
			case 3: {
                receiveCardView.setBackgroundResource(R.drawable.gift_card_stop_recived_tx_bg);
                receiveCardView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                String text = DateTimeUtils.formatDuration(countdownMillis);
                Spanned spanned = formatCountdown(text);
				receiveCardView.setText(spanned);
                // Each countdown step reposts itself one second later; a pending step is removed
                // first, so a refresh that lands in state 3 keeps a single chain.
                handler.removeCallbacks(countdownRunnable);
                handler.postDelayed(countdownRunnable, 1000L);
				break;
			}
		}
        if (giftDetail != null) {
            // Saves cardState as an event state, 3 mapping through stateFromOrdinal(3);
            // onGiftEvent compares this saved value with the snapshot from u().
            UserGiftEventHelper.saveState(gameId, giftId, UserGiftEventHelper.stateFromOrdinal(cardState));
        }
	}
	
	/**
	 * initialize shareManager.
	 */
	protected void initShareManager() {
		// A new helper is fetched on every bound response, and PlatformShareListener is attached
		// to it.
		shareHelper = ShareManager.getInstance().getGiftPageOneKeyShare(
                getActivity(), null);
		shareHelper.setShareListener(new PlatformShareListener(this));
	}

	public void adjustLayoutForScroll(boolean isScroll) {
        // Needs laid-out views, since it reads getBottom, getY and measured heights; passing false
        // changes nothing.
        if (isScroll) {
			scrollHeight = infoTopLayout.getBottom();
			scrollOffset = infoTopLayout.getBottom() - nameTopView.getY();
			// 重设 LayoutParams
			ViewGroup.LayoutParams replaceParam = replaceView.getLayoutParams();
			replaceParam.height = nameView.getHeight();
			replaceView.setLayoutParams(replaceParam);
			// layout02;
			ViewGroup.LayoutParams layoutParams = layout02.getLayoutParams();
			// -1 is MATCH_PARENT, so layout02 spans the width at the title bar's height; backImage
			// and dotCoverImage are sized to cover infoLayout and infoTopLayout.
			layoutParams.width = -1;
			layoutParams.height = titleLayout.getMeasuredHeight();
			layout02.setLayoutParams(layoutParams);
			ViewGroup.LayoutParams expendParams = backImage.getLayoutParams();
			expendParams.height = infoLayout.getMeasuredHeight();
			backImage.setLayoutParams(expendParams);

			ViewGroup.LayoutParams titleParams = dotCoverImage.getLayoutParams();
			titleParams.height = infoTopLayout.getMeasuredHeight();
			dotCoverImage.setLayoutParams(titleParams);
		}
	}

    @Override
    public void onScrollPosition(int y) {
		// 显示导航栏持续滑动
		int scrollY = scrollView.getChildAt(0).getMeasuredHeight() + downLayout.getMeasuredHeight() - outerView.getMeasuredHeight();

        // Negative positions from overscroll are clamped to 0.
        y = y > 0 ? y : 0;
		// 1,显示导航栏
		if (scrollY > scrollHeight) {
			int tranVaule = (int)(100 * y /scrollY);
			titleLayout.getBackground().setAlpha(tranVaule);
		} else {
            titleLayout.getBackground().setAlpha(0);
        }
		// 2,显示头部信息下部的信息
		if (y >= scrollOffset ){
			// The parent checks stop repeated moves; removeView must come before addView, since a
			// view can have only one parent.
			if (nameView.getParent() != layout02) {
				replaceView.setVisibility(View.VISIBLE);
				layout01.removeView(nameView);
				layout02.addView(nameView);
            }
		} else {
			if (nameView.getParent() != layout01) {
				replaceView.setVisibility(View.GONE);
				layout02.removeView(nameView);
				layout01.addView(nameView);
			}
		}
	}

	@Override
	public void onGiftMarked(String gameId, String giftId, String message) {
		Log.d("GIFT", "onGiftMarkSuccess:" + gameId + ", " + giftId + ", " + message);
        if (p() || getActivity() == null
                || getActivity().isFinishing()) {
            return;
		}
        // If the model already counts as followed, only the loading dialog is dismissed, so a
        // repeated success does not raise the count twice.
        if (giftDetail.getAttentioned() == 1) {
            if (loadingDialog != null) {
				loadingDialog.dismissLoading();
			}
		} else {
            markAttentioned();
		}
	}

	@Override
	public void onGiftMarkFailed(String gameId, String giftId, String message) {
		Log.d("GIFT", "onGiftMarkFailure:" + gameId + ", " + giftId + ", " + message);
		if (p() || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}
		// A failed follow only hides the loading dialog; the model stays as it was.
		hideMarkLoading();
	}

	@Override
	public void onGiftUnmarked(String gameId, String giftId, String message) {
		Log.d("GIFT", "onGiftUnMarkSuccess:" + gameId + ", " + giftId + ", " + message);
        if (p() || getActivity() == null
                || getActivity().isFinishing()) {
            return;
		}
		unmarkAttentioned();
	}

	@Override
	public void onGiftUnmarkFailed(String gameId, String giftId, String message) {
		Log.d("GIFT", "onGiftUnMarkFailure:" + gameId + ", " + giftId + ", " + message);
		if (p() || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}
		hideMarkLoading();
	}

	public void onAccountChanged(String message) {
		Log.d("GIFT", "onAccountChanged:" + message);

		// A non-null giftPopup means the views exist; the re-request then carries the new
		// account's login fields, or none.
		if (giftPopup != null) {
			giftPopup.setState(0);
			requestGiftDetail(true);
		}
	}

	@Override
	public void onGiftMarkSuccess(String gameId, String giftId, String message) {
		Log.d("GIFT", "onGiftMarkSuccess:" + gameId + ", " + giftId + ", " + message);
        if (p() || getActivity() == null
                || getActivity().isFinishing()) {
            return;
		}
        // Shows a toast confirming the follow before updating the model the same way onGiftMarked
        // does.
        TipToast toast = new TipToast(getActivity());
        toast.setText("关注成功，该游戏有礼包上架会提醒").show();
        if (giftDetail.getAttentioned() == 1) {
            if (loadingDialog != null) {
				loadingDialog.dismissLoading();
			}
		} else {
            markAttentioned();
		}
	}

	@Override
	public void onGiftMarkFailure(String gameId, String giftId, String message) {
		Log.d("GIFT", "onGiftMarkFailure:" + gameId + ", " + giftId + ", " + message);
		if (p() || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}
        hideMarkLoading();
	}

	@Override
	public void onGiftUnMarkSuccess(String gameId, String giftId, String message) {
		Log.d("GIFT", "onGiftUnMarkSuccess:" + gameId + ", " + giftId + ", " + message);
        if (p() || getActivity() == null
                || getActivity().isFinishing()) {
            return;
		}
        // Shows a toast confirming the unfollow, then lowers the count the same way onGiftUnmarked
        // does.
        TipToast toast = new TipToast(getActivity());
        toast.setText("取消关注，不再收到该游戏礼包上架提醒").show();
        unmarkAttentioned();
	}

	@Override
	public void onGiftUnMarkFailure(String gameId, String giftId, String message) {
		Log.d("GIFT", "onGiftUnMarkFailure:" + gameId + ", " + giftId + ", " + message);
		if (p() || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}
		hideMarkLoading();
	}

	@Override
	public void onGiftFetchReceived(String gameId, String giftId,
                                          GiftResult result) {
		Log.d("GIFT", "onGiftFetchReceived:" + gameId + ", " + giftId + ", "
				+ result.getRedeemCode());
		if (p() || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}
		// The loading dialog is dismissed before branching, whichever result code arrived.
		if (loadingDialog != null) {
			loadingDialog.dismissLoading();
		}
		// Result code 1030 opens an alert dialog, 1100 shows the code popup with the result, 1101
		// starts the captcha check, and anything else saves the code and shows the result popup.
		if (result != null
				&& String.valueOf(1030).equalsIgnoreCase(
                    result.getResultCode())) {
			Dialog dialog = new AlertDialogBuilder(getActivity()).create();
			dialog.show();
		} else if (result != null
				&& String.valueOf(1100).equalsIgnoreCase(
                    result.getResultCode())) {
			if (cardDialog != null) {
				cardDialog.setGift(result);
				cardDialog.showPopup();
			}
		} else if (result != null
                && String.valueOf(1101).equalsIgnoreCase(
                result.getResultCode())) {
            // captchaId is handed to captcha here, before the background check runs.
            captcha.b(captchaId);
            new CaptchaCheckTask().execute();
        } else {
            saveRedeemCode(result);
            if (receiveDialog != null && result != null) {
                receiveDialog.setGift(result);
                receiveDialog.showPopup();
            }
		}
	}

	/**
	 * Checks the captcha service in the background and shows the captcha dialog when it is available.
	 */
	class CaptchaCheckTask extends AsyncTask<Void, Void, Integer> {
		@Override
		protected Integer doInBackground(Void... param) {
			// Runs on AsyncTask's background thread; its Integer reaches onPostExecute on the main
			// thread.
			return captcha.b();
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Only a result of 1 leads to the dialog; the config gets the id, captcha.a() and a
			// context themed with AppBaseTheme before showCaptcha.
			if (result == 1) {
				captchaConfig.a(captchaId);
				captchaConfig.b(captcha.a());
				ContextThemeWrapper themedContext = new ContextThemeWrapper(getActivity(), R.style.AppBaseTheme);
				captchaConfig.a(themedContext);
				showCaptcha(captchaConfig);
			}
		}	
	}

	@Override
	public void onGiftFetchError(String gameId, String giftId) {
		Log.d("GIFT", "onGiftFetchError:" + gameId + ", " + giftId);
		if (p() || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}
		// A fetch error only dismisses the loading dialog, and no message is shown here.
		hideFetchLoading();
	}

	@Override
	public void onGiftFindReceived(String gameId, String giftId,
                                            GiftResult result) {
		Log.d("GIFT", "onGiftFindReceived:" + gameId + ", " + giftId + ", "
				+ result);
		if (p() || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}
		hideFindLoading();
		// A found result is shown in the result popup only when that popup has been built.
		if (receiveDialog != null && result != null) {
			receiveDialog.setGift(result);
			receiveDialog.showPopup();
		}
	}

	@Override
	public void onGiftFindError(String gameId, String giftId) {
		Log.d("GIFT", "onGiftFindError:" + gameId + ", " + giftId);
		if (p() || getActivity() == null
				|| getActivity().isFinishing()) {
			return;
		}
		// Dismisses the loading dialog, the same as hideFindLoading.
		hideFindLoadingError();
	}

	class GiftWebViewClient extends WebViewClient {
		private GiftWebViewClient() {
		}

		@Override
		public void onPageStarted(WebView webView, String s, Bitmap favicon) {
			super.onPageStarted(webView, s, favicon);
			LogUtils.e("MyWebViewClient", "onPageStarted::" + webView.getContentHeight());
		}

		@Override
        public void onPageFinished(WebView webView, String url) {
			super.onPageFinished(webView, url);
        	webView.getContentHeight();
			LogUtils.e("MyWebViewClient", "onPageFinished-->" + webView.getContentHeight());

			Handler handler = new Handler();
			Runnable runnable = new InvalidateRunnable(this, webView);
			// Two seconds after the page finishes, an InvalidateRunnable is posted on a new
			// handler with this client and the WebView.
			handler.postDelayed(runnable, 2000L);
        }

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Any URL containing ".apk" goes to the system as ACTION_VIEW, web URLs open in
			// WebDetailActivity under "web_url", and other URLs are dropped. Returning true means
			// the WebView never navigates away from the gift page itself.
			if (url.contains(".apk")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getActivity().startActivity(intent);
			} else if (StringUtils.isWebUrl(url)) {
				Intent intent = new Intent(getActivity(), WebDetailActivity.class);
				intent.putExtra("web_url", url);
				getActivity().startActivity(intent);
			}
			return true;
		}
	}
}
