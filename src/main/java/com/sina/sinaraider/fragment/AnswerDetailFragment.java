/*
 * Shows one question-and-answer entry. It reads the answer id from the launching intent or from a
 * push recommendation, requests the answer, renders its HTML in a WebView, and lists comments and
 * donor avatars beneath it. resultCallBack merges each answer response into the shared
 * answerDetail model, starts the comment request and binds the author, vote, collect, reward and
 * title views. The WebView client then fetches the answer's images and swaps them into the page
 * through JavaScript. Comments flow through CommentCallback into commentList, which CommentAdapter
 * draws, and vote, payment and answer-change callbacks reload or redraw the same model.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.db4o.query.Predicate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.AnswerRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.helper.GiftShareHelper;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RewardListActivity;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.constant.AnalyticsConstants;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalViewHolder;
import com.sina.sinaraider.custom.view.EntireSpaceListView;
import com.sina.sinaraider.custom.view.EntireSpaceWebView;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.custom.view.ScrolledScrollView;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.newshtml.AppVersionUtils;
import com.sina.sinaraider.newshtml.BitmapUtils;
import com.sina.sinaraider.newshtml.CacheFileUtils;
import com.sina.sinaraider.newshtml.CommonUtils;
import com.sina.sinaraider.newshtml.DateTimeUtils;
import com.sina.sinaraider.newshtml.DisplayUtils;
import com.sina.sinaraider.newshtml.HtmlBuilder;
import com.sina.sinaraider.newshtml.ImageFileUtils;
import com.sina.sinaraider.newshtml.UserNavigator;
import com.sina.sinaraider.request.process.ConfigManager;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.requestmodel.CommentListRequestModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.AttributeModel;
import com.sina.sinaraider.returnmodel.CommentAuthorModel;
import com.sina.sinaraider.returnmodel.CommentListItemtModel;
import com.sina.sinaraider.returnmodel.CommentListModel;
import com.sina.sinaraider.returnmodel.Donator;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.sharesdk.ShareMenuHelper;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.PageTracker;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerChangedListener;
import com.sina.sinaraider.usercredit.CardReceiveDialog;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.FavoriteHelper;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayResultListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.ReportHelper;
import com.sina.sinaraider.usercredit.VoteChangedListener;
import com.sina.sinaraider.usercredit.VotePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 攻略问答详情页
 */
public final class AnswerDetailFragment extends BaseFragment implements
        OnClickListener, RequestResultListener, AnswerChangedListener, PayResultListener, VoteChangedListener {

    /**
     * Vote popup opened by the ly_right click; its showing state also counts in hasOpenDialog and
     * the back-key handling.
     */
    protected VotePopupWindow praiseHelper;
    /**
     * One-tap share panel built in initData; buildShareModel fills its model before every show.
     */
    protected GiftShareHelper oneKeyShare;
    /**
     * Share menu with edit, delete and report entries; shareAnswer enables edit and delete only
     * for the answer's author.
     */
    protected ShareMenuHelper shareHelper;
    /**
     * Nothing in this class assigns it, so every use checks for null first; when set and showing,
     * handleKeyDown leaves the back key unhandled.
     */
    protected FavoriteHelper favoriteHelper;

    /**
     * gameId and questionId are copied from the answer response in resultCallBack, and
     * onAnswerChanged reloads only when gameId, questionId and answerId all match.
     */
    String gameId;
    String questionId;
    /**
     * Read from the "answer_id" intent extra, replaced by a recommendation's messageId or by push
     * message text, and sent with the detail, comment and report requests.
     */
    String answerId;
    /**
     * Author guid from the latest response; compared with the current user in shareAnswer and
     * opened as a user page when the head image is clicked.
     */
    private String authorGuid;
    /**
     * The "from" intent extra; it decides whether the question link finishes this page and which
     * source reportView records.
     */
    private String fromSource;

    private long lastLoadTime = 0;
    /**
     * hasUserLevel and hasMedal record whether bindAuthorInfo last showed the level text and the
     * medal.
     */
    boolean hasUserLevel;
    boolean hasMedal;
    /**
     * Copies of the model's vote flags, refreshed from answerDetail before each redraw and before
     * the vote popup opens.
     */
    protected boolean hasAgree;
    protected boolean hasCombat;

    /**
     * Page chosen by the last requestComments call; refreshCommentList compares it with the page
     * total to set hasMoreComments.
     */
    private int commentPage;
    /**
     * Raised locally by addLocalComment and by a 1100/1101 result, and replaced by the server
     * count on each comment response.
     */
    private int commentCount = 0; // 评论总数

    protected ReportHelper reportHelper;
    /**
     * Set when an intent action contains "applink". No code here sets it back to false, so a later
     * plain intent leaves it true.
     */
    protected boolean fromAppLink;
    /**
     * Latest comment response. While it is null, requestComments asks for page 1 and
     * refreshCommentList does nothing.
     */
    private CommentListModel commentListModel = null;
    /**
     * The same list object is handed to CommentAdapter, so changes here appear after
     * notifyDataSetChanged. It holds a single sham item when there are no comments.
     */
    private List<CommentListItemtModel> commentList = new ArrayList<>();
    boolean hasMoreComments = true;
    private CommentAdapter commentAdapter;
    boolean loadingComments = false;
    /**
     * lastPage and requestRetryCount limit comment requests: a request for the page after lastPage
     * is sent at most once until a response resets the counter in refreshCommentList.
     */
    int lastPage = 0;
    int requestRetryCount = 0;
    /**
     * The web content height, the comment list height, the visible container height and the scroll
     * offset; switchCommentPosition reads them to decide where to scroll.
     */
    int webMeasuredHeight;
    int footerMeasuredHeight;
    int containerHeight;
    int scrollY;
    /**
     * Reading position saved by switchCommentPosition before it jumps to the end of the answer,
     * and restored by the next call.
     */
    private int savedScrollY;
    /**
     * While true, the scroll view's touch listener consumes every touch, so the page cannot be
     * dragged.
     */
    boolean scrollFlag = false;

    private SimpleDraweeView headImage;
    TextView nicknameText;
    TextView levelText;
    private ImageView medalImage;
    private TextView agreeCountText;
    private TextView submitTimeText;
    private TextView commentHintText;
    private TextView commentNumText;
    View rewardButton;
    private HorizontalRecyclerView rewardList;
    private TextView rewardTimesText;
    private View shareButton;
    EntireSpaceWebView contentWebView;

    private WebSettings webSettings;

    View questionBorder;
    private View questionBorderTop;
    View appCommentLayout;
    ImageView collectIcon;

    /**
     * Image used for sharing. buildShareModel fills it from the first answer image when empty and
     * keeps it for later shares.
     */
    protected String imageUrl = "";

    private View commentInputBar;
    View userInfoLayout;
    private View rightLayout;
    private TextView questionText;


    EntireSpaceListView commentListView;
    View commentListContainer;
    private View bottomBarContent;
    private LinearLayout viewerLayout;

    private ImageView topImageView;
    private ImageView bottomImageView;

    View listFooterView;
    ScrolledScrollView scrollView;
    private RewardAdapter rewardAdapter;
    private ScanGuideDialog guideHelper;

    /**
     * Starts as an empty model, not null, so getAbsId() is null until a response is merged; the
     * retry button checks exactly that.
     */
    AnswerDetailModel answerDetail = new AnswerDetailModel();

    /**
     * Copy of the answer's content into which saveImage and setImageError substitute img tags by
     * each image's img_id.
     */
    String contentHtml = "";
    /**
     * Maps an image's index in the attribute image list to its saved local file path or to the
     * default image URI; cleared on every bind.
     */
    HashMap<Integer, String> savedImagePaths = new HashMap<Integer, String>();
    private ViewGroup mainLayout;
    GiftPopupWindow loadingView;

    /**
     * Push recommendation found by parsePushIntent, or an empty one when none matched; non-null
     * also makes reportView record a push source.
     */
    private Recommendation recommendation;


    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
                getActivity()));
        overrideEnterAnimation();
        initData();
        LogUtils.d("QA", "add[AnswerDetail]");
        RunningEnvironment.getInstance().addUIListener(
                PayResultListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                VoteChangedListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AnswerChangedListener.class, this);
    }

    @Override
    public void v() {
        RunningEnvironment.getInstance().removeUIListener(AnswerChangedListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(VoteChangedListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                PayResultListener.class, this);
        LogUtils.d("QA", "remove[AnswerDetail]");
        super.v();
        if (favoriteHelper != null) {
            favoriteHelper.destroy();
        }
    }

    @Override
    public void t() {
        super.t();
    }

    private void overrideEnterAnimation() {
        // Slides this page in from the left while the page underneath stays still; finishActivity
        // plays the matching exit.
        getActivity().overridePendingTransition(
                R.anim.push_left_in, R.anim.push_still);
    }

    /**
     * Reads the answer id and source from the activity's intent. A push intent may then replace
     * the id through applyRecommendation, and an app-link action sets fromAppLink. The share and
     * report helpers and the vote popup are built next. The answer is requested last, so
     * reportHelper already holds the final answer id.
     */
    private void initData() {
        if (getActivity().getIntent() != null) {
            answerId = getActivity().getIntent().getStringExtra("answer_id");
            fromSource = getActivity().getIntent().getStringExtra("from");
            // parsePushIntent runs even when the id extra is present; for a push intent it may
            // overwrite answerId with the message text.
            if (parsePushIntent(getActivity().getIntent())) {
                applyRecommendation();
            }
            if (isAppLinkIntent(getActivity().getIntent())) {
                fromAppLink = true;
            }
        }

        oneKeyShare = ShareManager.getInstance().getAnswerPageOneKeyShare(getActivity(), null);
        shareHelper  = new ShareMenuHelper(getActivity());
        // Edit, delete and report entries of the share menu each get a listener holding this
        // fragment; shareAnswer later decides whether edit and delete are enabled.
        shareHelper.setShareListener(com.sina.sinagame.share.ShareMethod.EDIT, new EditAnswerListener(
                this));
        shareHelper.setShareListener(com.sina.sinagame.share.ShareMethod.DELETE,
                new DeleteAnswerListener(this));
        shareHelper.setShareListener(com.sina.sinagame.share.ShareMethod.REPORT,
                new ReportAnswerListener(this));

        reportHelper = new ReportHelper(getActivity());
        reportHelper.setAnswerId(answerId);
        praiseHelper = new VotePopupWindow(getActivity());
        // false is passed here, while every later reload (retry, payment, answer change, new
        // intent) passes true.
        requestAnswerDetail(false);
    }


    /**
     * An anonymous user is sent to login instead. Otherwise the add or cancel collect request
     * runs, and its callback handles the result.
     */
    void toggleCollect(boolean collect) {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(getActivity());
        } else {
            if (collect) {
                RequestAnswerOperator.collectAnswer(RequestAnswerOperator.AnswerCollectAction.ADD_COLLECT,
                        answerId, new AddCollectCallback(this));
            } else {
                RequestAnswerOperator.collectAnswer(RequestAnswerOperator.AnswerCollectAction.CANCEL_COLLECT,
                        answerId, new CancelCollectCallback(this));
            }
        }
    }

    private void showCollectChoice() {
        // The collect choice is offered through a CardReceiveDialog; CollectCheckCallback receives
        // the user's pick.
        new CardReceiveDialog(getActivity(),
                new CollectCheckCallback(this));
    }


    /**
     * Refetches through RequestAnswerOperator with its own callback rather than
     * requestAnswerDetail, and skips the request when there is no id.
     */
    final void refreshAnswer() {
        if (!TextUtils.isEmpty(answerId)) {
            RequestAnswerOperator.fetchAnswer(answerId,
                    new AnswerRefreshCallback(this));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.answer_detail_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    /**
     * Toggles the question text and both borders together. The arrow image starts from the
     * show_title bitmap and is rotated 180 degrees only when the question becomes visible.
     * isShown() also needs every ancestor to be visible, so a hidden parent makes this branch show
     * the question.
     */
    public void toggleQuestionVisibility(ImageView view) {
        BitmapDrawable drawable = (BitmapDrawable) getActivity().getResources()
                .getDrawable(R.drawable.show_title);
        Bitmap bitmap = drawable.getBitmap();
        if (questionText.isShown()) {
            questionText.setVisibility(View.GONE);
            questionBorder.setVisibility(View.GONE);
            questionBorderTop.setVisibility(View.GONE);
        } else {
            questionText.setVisibility(View.VISIBLE);
            questionBorder.setVisibility(View.VISIBLE);
            questionBorderTop.setVisibility(View.VISIBLE);
            bitmap = BitmapUtils.rotate(bitmap, 180.0F);
        }
        view.setImageBitmap(bitmap);

    }

    /**
     * Builds the comment list, web view and reward list first: initWebView fills the head image,
     * nickname and level views that bindAuthorInfo later uses.
     */
    protected void initViews(View view) {
        initCommentList(view);
        initWebView();
        initRewardList(view);
        bottomBarContent = view.findViewById(R.id.bottom_bar_content);
        viewerLayout = (LinearLayout) view.findViewById(R.id.viewer);
        // The comment container was inflated with no parent. Removing it first keeps addView from
        // failing if it is already a child here, and it always ends up as the layout's last child,
        // below the answer.
        viewerLayout.removeView(commentListContainer);
        viewerLayout.addView(commentListContainer);
        view.findViewById(R.id.rl_comment).setOnClickListener(new CommentAreaClickListener(this));

        scrollView = (ScrolledScrollView) view.findViewById(R.id.scroll);
        scrollView
                .setScrollListener(new DetailScrollListener(this));
        // Returning true from an OnTouchListener stops the scroll view from handling the event, so
        // scrollFlag freezes scrolling.
        scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return AnswerDetailFragment.this.scrollFlag;
            }

        });
        // Footer view inflated with no parent; CommentCallback removes it from the comment list
        // once results or errors arrive.
        listFooterView = LayoutInflater.from(getActivity()).inflate(
                R.layout.raider_detail_fragment_list_footer, null);
        loadingView = new GiftPopupWindow(getActivity());
        mainLayout = (ViewGroup) view.findViewById(R.id.main_layout);
        // The loading view covers main_layout and reports clicks (such as the retry button) to
        // this fragment's onClick.
        loadingView.attach(mainLayout, this);
        loadingView.setEmptyText(R.string.answer_no_data);
        loadingView.setFailImage(R.drawable.load_fail);
        loadingView.setState(0);

        questionText = (TextView) view.findViewById(R.id.tv_question_detail);
        questionText.setOnClickListener(this);
        questionBorder = view.findViewById(R.id.border_question_detail);
        questionBorderTop = view.findViewById(R.id.border_top_question_detail);
        appCommentLayout = view.findViewById(R.id.ly_app_comment);

        collectIcon = (ImageView) view.findViewById(R.id.iv_collect_icon);
        collectIcon.setOnClickListener(this);
        commentInputBar = view.findViewById(R.id.comment_input_bar);

        commentInputBar.setOnClickListener(this);
        commentHintText = (TextView) view.findViewById(R.id.tv_comment_hint);
        commentHintText.setOnClickListener(this);
        commentNumText = (TextView) view.findViewById(R.id.tv_comment_num);
        shareButton = view.findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);
    }

    /**
     * The 300 ms delay lets layout settle before the view's window y position is read and smoothly
     * scrolled to.
     */
    private void scrollToView(final View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, getViewY(view));
            }
        }, 300);
    }

    /**
     * True when the view's window y lies strictly between 150 dp from the top and 100 dp above the
     * screen bottom. On a 1920 px tall screen at density 3, that is y between 450 and 1620 px.
     */
    private boolean isInVisibleRange(View view) {
        int visibleCommentHeight = DisplayUtils.dpToPx(
                getActivity(), 150.0F);
        int answerWebSize = DisplayUtils.dpToPx(getActivity(), 100.0F);
        if (getViewY(view) > (0 + visibleCommentHeight) && getViewY(view) < (getScreenHeight() - answerWebSize)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Height in pixels of the default display, read from its metrics.
     */
    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Window-relative y coordinate; getLocationInWindow fills x at index 0 and y at index 1.
     */
    private int getViewY(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Every field is optional: an empty head image or nickname leaves the previous value in place,
     * while the level and the medal are shown or hidden explicitly. Each bind also adds a new
     * global layout listener on the user info row through observeLayout.
     */
    private void bindAuthorInfo() {
        if (answerDetail != null && answerDetail.getAuthor() != null) {
            if (!TextUtils.isEmpty(answerDetail.getAuthor().getHeadImg())) {
                headImage.setImageURI(Uri.parse(answerDetail.getAuthor()
                        .getHeadImg()));
            }
            if (!TextUtils.isEmpty(answerDetail.getAuthor().getNickName())) {
                nicknameText.setText(answerDetail.getAuthor().getNickName());
            }
            // The level is shown only above 0 and formatted with the answer_detail_lv pattern, for
            // example level 5 fills its placeholder with 5.
            if (answerDetail.getAuthor().getULevel() > 0) {
                levelText.setVisibility(View.VISIBLE);
                String detailLvText = getActivity().getString(
                        R.string.answer_detail_lv);
                levelText.setText(String.format(detailLvText, answerDetail
                        .getAuthor().getULevel()));
                hasUserLevel = true;
            } else {
                hasUserLevel = false;
                levelText.setVisibility(View.GONE);
            }

            // The medal is shown only for medal level exactly 1; any other value hides it.
            if (answerDetail.getAuthor().getMedalLevel() == 1) {
                medalImage.setVisibility(View.VISIBLE);
                hasMedal = true;
            } else {
                medalImage.setVisibility(View.GONE);
                hasMedal = false;
            }

            // The update time is turned into relative text before it fills the submit-time
            // pattern; a missing time clears the field.
            if (!TextUtils.isEmpty(answerDetail.getUpdateTime())) {
                String submitTimeText = getActivity().getString(
                        R.string.answer_submit_time_lv);
                String updateTime = DateTimeUtils.relativeTimeFromString(answerDetail
                        .getUpdateTime());
                this.submitTimeText.setText(String.format(submitTimeText,
                        updateTime));
            } else {
                this.submitTimeText.setText("");
            }
            observeLayout();

        }
    }

    /**
     * The list starts with one sham item so the empty-comment row is ready before any response,
     * and the container stays INVISIBLE until other code shows it.
     */
    private void initCommentList(View view) {
        commentListContainer = LayoutInflater.from(getActivity()).inflate(
                R.layout.answer_detail_comment_list, null);
        commentListView = (EntireSpaceListView) commentListContainer
                .findViewById(R.id.answerdetail_comment_list);
        commentList.addAll(placeholderComments());
        commentAdapter = new CommentAdapter(commentList);
        commentListView.setAdapter(commentAdapter);
        commentListContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Reward views appear and get click handlers only when payment is enabled; otherwise all three
     * are hidden and never clickable.
     */
    private void initRewardList(View view) {
        rewardAdapter = new RewardAdapter();
        rewardList = (HorizontalRecyclerView) view
                .findViewById(R.id.list_reward);
        rewardButton = view.findViewById(R.id.btn_reward);
        rewardTimesText = (TextView) view.findViewById(R.id.tv_reward_times);
        if (ConfigurationManager.getInstance().isPayEnable()) {
            rewardList.setVisibility(View.VISIBLE);
            rewardList.setOnClickListener(this);
            rewardList.setAdapter(rewardAdapter);
            rewardButton.setVisibility(View.VISIBLE);
            rewardButton.setOnClickListener(this);
            rewardTimesText.setVisibility(View.VISIBLE);
        } else {
            rewardList.setVisibility(View.GONE);
            rewardButton.setVisibility(View.GONE);
            rewardTimesText.setVisibility(View.GONE);
        }
    }

    /**
     * JavaScript must be on because saveImage, setImageError and the error-retry path change
     * images through loadJavascript. Also finds the author-row views used later by bindAuthorInfo
     * and updateVoteView.
     */
    private void initWebView() {
        contentWebView = (EntireSpaceWebView) rootView
                .findViewById(R.id.news_detail_content_webview);
        // Over-scroll mode exists only from API 9, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            contentWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        }

        webSettings = contentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        contentWebView.setWebViewClient(new ContentWebViewClient());
        contentWebView.setSaveEnabled(true);
        rightLayout = rootView.findViewById(R.id.ly_right);
        rightLayout.setOnClickListener(this);
        medalImage = (ImageView) rootView.findViewById(R.id.tv_medalLevel);
        medalImage.setOnClickListener(this);
        levelText = (TextView) rootView.findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);
        agreeCountText = (TextView) rootView.findViewById(R.id.tv_num);
        topImageView = (ImageView) rootView.findViewById(R.id.top_imageview);
        bottomImageView = (ImageView) rootView.findViewById(R.id.bottom_imageview);
        headImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_user_head);
        headImage.setOnClickListener(this);
        nicknameText = (TextView) rootView.findViewById(R.id.tv_nickname);
        submitTimeText = (TextView) rootView.findViewById(R.id.tv_submit_time);
        userInfoLayout = rootView.findViewById(R.id.ly_userinfo);
    }

    /**
     * Adds a fresh UserInfoLayoutListener each time it is called; bindAuthorInfo calls it on every
     * bind.
     */
    private void observeLayout() {
        userInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new UserInfoLayoutListener(this));
    }

    /**
     * Agree wins when both flags are set: the top arrow turns blue and the bottom stays plain.
     * Combat alone turns the bottom blue, and neither leaves both plain. The count shown is the
     * agree count only.
     */
    protected void updateVoteView() {
        hasAgree = answerDetail.getHasAgree();
        hasCombat = answerDetail.getHasCombat();
        if (hasAgree || hasCombat) {

            if (hasAgree) {
                topImageView.setBackgroundResource(R.drawable.good_blue_up);
                bottomImageView.setBackgroundResource(R.drawable.good_pixel_down);
            } else if (hasCombat) {
                topImageView.setBackgroundResource(R.drawable.good_pixel_up);
                bottomImageView.setBackgroundResource(R.drawable.good_blue_down);
            }
        } else {
            topImageView.setBackgroundResource(R.drawable.good_pixel_up);
            bottomImageView.setBackgroundResource(R.drawable.good_pixel_down);
        }

        agreeCountText.setText(String.valueOf(answerDetail.getAgreeCount()));
    }

    /**
     * Rebinds the whole page from answerDetail in a fixed order: votes, author, then the HTML
     * built from the answer mould (loaded on demand if missing), comment count, title, collect
     * state and rewards.
     */
    private void bindAnswerData() {
        if (answerDetail != null) {
            // Image indexes in savedImagePaths refer to the previous content, so they are dropped
            // before the new HTML loads.
            savedImagePaths.clear();
            contentHtml = answerDetail.getContent();
            LogUtils.d("AF", "ADF:getContent[" + contentHtml + "]");
            updateVoteView();
            bindAuthorInfo();
            if (MouldManager.getInstance().getAnswerDetailMould() == null) {
                MouldManager.getInstance().onLoadFiles();
            }
            String answerDetailHTML = HtmlBuilder.buildAnswerHtml(
                    getActivity(), MouldManager.getInstance()
                            .getAnswerDetailMould(), answerDetail);
            // Loading with the scheme URL as base lets onPageFinished recognise this page and
            // gives link clicks the prefix that the SNImgTag branch strips.
            contentWebView.loadDataWithBaseURL(
                    CommonUtils.buildSchemeUrl(getActivity()),
                    answerDetailHTML, "text/html", "utf-8",
                    null);
            commentCount = answerDetail.getCommentCount();
            commentNumText.setText(String.valueOf(commentCount));

            if (answerDetail.getQuestionInfo() != null
                    && !TextUtils.isEmpty(answerDetail.getQuestionInfo()
                    .getAbstitle())) {
                setActionBarTitle(answerDetail.getQuestionInfo().getAbstitle());
                questionText.setText(answerDetail.getQuestionInfo()
                        .getAbstitle());
            }

            // The collect icon follows the server flag, but only once initData has created
            // shareHelper.
            if (answerDetail.getHasCollect()) {
                if (shareHelper != null) {
                    collectIcon.setSelected(true);
                }
            } else {
                if (shareHelper != null) {
                    collectIcon.setSelected(false);
                }
            }
            // A negative donate count is clamped to 0 before updateRewardTimes formats it.
            if (answerDetail.getDonateCount() < 0) {
                answerDetail.setDonateCount(0);
            }
            updateRewardTimes();
            // Donators are replaced only when the list is non-empty, so an empty list keeps the
            // adapter's current avatars.
            if (answerDetail.getDonateUsers() != null
                    && answerDetail.getDonateUsers().size() > 0) {
                rewardAdapter.setDonators(answerDetail.getDonateUsers());
                rewardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Formats the donate count into the answer_detail_reward_times pattern; skipped until the
     * model and the text view both exist.
     */
    private void updateRewardTimes() {
        if (answerDetail != null && rewardTimesText != null) {
            rewardTimesText.setText(String.format(getActivity().getString(
                    R.string.answer_detail_reward_times), answerDetail
                    .getDonateCount()));
        }
    }

    /**
     * Empty titles are ignored. The cast assumes the host activity is an AnswerDetailActivity.
     */
    private void setActionBarTitle(String title) {
        if(!TextUtils.isEmpty(title)) {
            ((AnswerDetailActivity) getActivity())
            .setTitleText(title);
        }
    }

    @Override
    public void onPayResult(PayExtra extra) {
        if (extra != null && extra.getMark() != null
                && answerId != null && answerId.equalsIgnoreCase(extra.getMark())
                && answerDetail != null) {
            requestAnswerDetail(true);
            updateRewardTimes();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retrying after a failure reloads only when no answer was loaded.
        if (id == R.id.custom_load_fail_button) {// 如果没有数据，并且错误，重新刷新
            if (answerDetail.getAbsId() == null) {
                loadingView.setState(0);
                requestAnswerDetail(true);
            }

        } else if (id == R.id.tv_question_detail) {
            if (answerDetail != null && answerDetail.getQuestionInfo() != null
                    && answerDetail.getGameInfo() != null) {
                if ("question_detail".equalsIgnoreCase(fromSource)) {
                    finishActivity();
                } else {
                    Intent intent = new Intent(getActivity(),
                            QuestionDetailActivity.class);
                    intent.putExtra("id", answerDetail.getQuestionInfo()
                            .getAbsId());
                    intent.putExtra("game_id", answerDetail.getGameInfo()
                            .getAbsId());
                    intent.putExtra("from", "ask");
                    getActivity().startActivity(intent);
                }
            }
        } else if (id == R.id.iv_share) {
            // The share model is rebuilt on every click so title and image follow the latest
            // merged answer.
            oneKeyShare.setShareModel(buildShareModel());
            oneKeyShare.show(getActivity(), answerId);
        } else if (id == R.id.ly_right) {
            // The popup takes the current flags from the model and opens only when not already
            // showing, so a second tap does nothing.
            if (answerDetail != null && praiseHelper != null) {
                if (!praiseHelper.isShowing()) {
                    hasAgree = answerDetail.getHasAgree();
                    hasCombat = answerDetail.getHasCombat();
                    praiseHelper.setVoteInfo(gameId,
                            questionId, answerDetail.getAbsId(), hasAgree,
                            hasCombat);
                    praiseHelper.showPopup();
                }
            }

        } else if (id == R.id.tv_comment_hint || id == R.id.comment_input_bar) {
            openCommentInput();
        } else if (id == R.id.tv_level || id == R.id.tv_medalLevel) {
            AppVersionUtils.showLevelPage(getActivity());
        } else if (id == R.id.iv_collect_icon) {
            showCollectChoice();
        } else if (id == R.id.btn_reward) {

            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else if (UserManager.getInstance().isUserBanned()) {
                String msgBanned = UserManager.getInstance().getUserBannedMessage();
                new TipToast(getActivity()).setText(msgBanned).show();
            } else if (answerDetail != null && answerDetail.getAuthor() != null
                    && answerId != null) {
                final String authorGuid = answerDetail.getAuthor().getGuid();
                if (authorGuid != null
                        && authorGuid.equalsIgnoreCase(UserManager
                        .getInstance().getCurrentGuid())) {
                    new TipToast(getActivity()).setText(
                            "亲，不能给自己打赏哦").show();
                } else {
                    new CardReceiveDialog(getActivity(),
                            new RewardCheckCallback(this, authorGuid));
                }
            }
        } else if (id == R.id.list_reward) {
            getActivity().startActivity(
                    new Intent(getActivity(), RewardListActivity.class).putExtra("answer_id", answerId));
        } else if (id == R.id.iv_user_head) {
            if (!TextUtils.isEmpty(authorGuid)) {
                UserNavigator.openUserPage(authorGuid, getActivity());
            }
        }
    }


    /**
     * Sends the answer-operate event with the game, question and answer ids under their analytics
     * keys and an empty label.
     */
    private void logEvent(String gameId, String questionId, String answerId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(AnalyticsConstants.KEY_ID, gameId);
        map.put(AnalyticsConstants.KEY_QUESTION, questionId);
        map.put(AnalyticsConstants.KEY_ANSWER, answerId);
        PageTracker.onEvent(getActivity(), AnalyticsConstants.EVENT_ANSWER_OPERATE, "",
                map);
    }


    /**
     * The text in the hint view goes to SendCommentActivity as the draft, so an unsent draft
     * restored by onActivityResult is offered again. Type 2 and the answer's absId identify the
     * target; the result comes back under request code 11201.
     */
    final void openCommentInput() {
        if (answerDetail != null) {
            String recoverPlHint = commentHintText.getText().toString();
            Intent intent = new Intent(getActivity(), SendCommentActivity.class);
            Bundle extras = new Bundle();
            extras.putString("send_comment_absid", answerDetail.getAbsId());
            extras.putInt("send_comment_type", 2);
            extras.putString("send_comment_content", recoverPlHint);
            intent.putExtras(extras);
            getActivity().startActivityForResult(intent,
                    11201);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 11201/11202 is the comment editor's result. A sent comment is added locally and the
        // draft cleared back to the hint; a failed send puts the text back into the hint view. The
        // 1100/1101 pair adds the returned comment_count (0 when absent) to the total.
        if (requestCode == 11201
                && resultCode == 11202) {
            String sendCommentContent = intent
                    .getStringExtra("send_comment_content");
            if(intent.getBooleanExtra("send_comment_state", false)) {
                addLocalComment(sendCommentContent);
                commentHintText.setText(null);
                commentHintText.setHint(getActivity().getResources().getString(
                        R.string.comment_list_edittext_hint));
            } else {
                commentHintText.setText(sendCommentContent);
            }
        } else if (requestCode == 1100
                && resultCode == 1101) {
            commentCount += intent.getIntExtra("comment_count", 0);
            refreshCommentCount();
        }
    }

    /**
     * When the count is 0 the list holds only the sham item, so it is cleared before the new
     * comment goes in. The local item goes first, and NewCommentTask runs 500 ms later on the main
     * looper.
     */
    public void addLocalComment(String comment) {
        if (commentCount == 0) {
            commentList.clear();
        }
        commentCount++;

        refreshCommentCount();
        loadingView.setState(2);
        CommentListItemtModel item = buildLocalComment(comment);
        commentList.add(0, item);
        commentAdapter.notifyDataSetChanged();
        new Handler(Looper.getMainLooper()).postDelayed(new NewCommentTask(this), 500);
    }

    /**
     * Local comments use type 1, which CommentAdapter shows with a pending-review suffix, and take
     * the author's head, nickname, level and medal from the current user.
     */
    private CommentListItemtModel buildLocalComment(String comment) {
        CommentListItemtModel item = new CommentListItemtModel();
        item.setCommentType(1);
        item.setAbstitle(comment);
        item.setUpdateTime(DateTimeUtils.currentDateTime());
        item.setArea("攻略问答客户端");
        CommentAuthorModel author = new CommentAuthorModel();
        author.setHeadImg(UserManager.getInstance()
                .getCurrentHeadUrl());
        author.setNickName(UserManager.getInstance()
                .getCurrentNickName());
        author.setULevel(UserManager.getInstance()
                .getCurrentLevel());
        author.setMedalLevel(UserManager.getInstance()
                .getCurrentMedalLevel());
        item.setAuthor(author);
        return item;
    }

    /**
     * Concatenation with an empty string turns the count into text, as String.valueOf would.
     */
    private void refreshCommentCount() {
        commentNumText.setText(commentCount + "");
    }

    /**
     * Does nothing until answerDetail exists; shareAnswer further requires an answer id.
     */
    public void share() {
        if (answerDetail != null) {
            shareAnswer();
        }
    }

    /**
     * The same model goes to both share helpers. The user counts as author only when the current
     * guid equals authorGuid ignoring case, and a logged-out user has a null guid, so edit and
     * delete stay disabled.
     */
    protected void shareAnswer() {
        if (!TextUtils.isEmpty(answerId)) {
            final ShareSelectModel model = buildShareModel();
            oneKeyShare.setShareModel(model);
            boolean isAuthor = false;
            String currentGuid = UserManager.getInstance().getCurrentGuid();
            if (currentGuid != null && currentGuid.equalsIgnoreCase(authorGuid)) {
                isAuthor = true;
            }
            shareHelper.setShareModel(model);
            shareHelper.setMethodEnabled(ShareMethod.EDIT, isAuthor);
            shareHelper.setMethodEnabled(ShareMethod.DELETE, isAuthor);
            shareHelper.show(getActivity(), answerId);
        }
    }

    /**
     * The title falls back to the answer content when the question title is missing or empty. The
     * image comes from imageUrl or else the first non-null answer image, and the thumbnail from
     * Fresco's bitmap for that URL. When no image URL is set, the app logo URL is used.
     */
    protected ShareSelectModel buildShareModel() {
        ShareSelectModel model = new ShareSelectModel();
        String questionTitle = answerDetail.getQuestionInfo() != null ? answerDetail.getQuestionInfo().getAbstitle() : null;
        String title = null;
        if(questionTitle == null || questionTitle.length() == 0) {
            title = answerDetail.getContent();
        } else {
            title = questionTitle;
        }
        model.setTitle(title);
        model.setContent(answerDetail.getShareContent());
        if (imageUrl == null || imageUrl.length() == 0) {
            if(answerDetail.getAttribute() != null) {
            List<ImageModel> imgs = answerDetail.getAttribute().getImages();
                if (imgs != null && imgs.size() > 0) {
                    ImageModel img = imgs.get(0);
                    if (img != null) {
                        imageUrl = img.getUrl();
                    }
                }
            }
        }
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imageUrl)) {
            model.setImgUrl(imageUrl);
            bitmap = BitmapUtils.createThumbnail(FrescoManager.getInstance()
                    .fetchBitmapByUrl(imageUrl));
        }
        model.setImage(bitmap);
        if (model.getImgUrl() == null || model.getImgUrl().length() == 0) {
            model.setImgUrl(getActivity().getString(R.string.app_logo_url));
        }
        model.setWeb_url(answerDetail.getShareUrl());
        return model;
    }

    /**
     * Builds a cached GET for the answer viewer, returning one AnswerDetailModel. The login guid,
     * token and deadline are added only for a logged-in user. 2147483646 is sent as the page, and
     * resultCallBack checks it to tell this load apart.
     */
    private void requestAnswerDetail(boolean isFirstLoad) {
        String httpHead = ApiConstants.API_HOST;
        String path = ApiConstants.ANSWER_VIEWER_URI;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setNeedResult(true).setShowLoading(false).setCacheable(true)
                .setCacheKey(ApiConstants.ANSWER_DETAIL_CACHE)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(AnswerDetailModel.class);
        AnswerViewerRequestModel requestModel = new AnswerViewerRequestModel(httpHead, path);
        requestModel.setAbsId(answerId);
        if(UserManager.getInstance().isLogin()) {
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        RequestSender.send(isFirstLoad,
                2147483646, requestModel, builder, this, new AnswerRequestListener(this));
    }

    @Override
    public void resultCallBack(TaskModel model) {
        if (p()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        String result = model.getResult();
        if (String.valueOf(1003)
                .equalsIgnoreCase(result)) {
            loadingView.setState(3);
        } else {
            boolean isNew = model.isTaskRun();
            AnswerDetailModel returnModel = null;
            if (model.getReturnModel() != null) {
                returnModel = (AnswerDetailModel) model.getReturnModel();
                if (returnModel != null) {
                    // Comments are requested before the answer is merged, so the comment list
                    // loads in parallel with binding the page. A load of the page (the page
                    // 2147483646 of requestAnswerDetail), which may be of a new answer, starts
                    // them again at page 1; the fetch for more (refreshAnswer) asks for the next.
                    requestComments(model.getPage() == 2147483646);
                    answerDetail.objectUpdate(returnModel);
                    if (answerDetail.getGameInfo() != null) {
                        gameId = answerDetail.getGameInfo().getAbsId();
                    }
                    if (answerDetail.getQuestionInfo() != null) {
                        questionId = answerDetail.getQuestionInfo().getAbsId();
                    }
                    if (answerDetail.getAuthor() != null) {
                        authorGuid = answerDetail.getAuthor().getGuid();
                    }
                    if (returnModel.getDonateUsers() != null
                            && returnModel.getDonateUsers().size() > 0) {
                        answerDetail.setDonateUsers(returnModel
                                .getDonateUsers());
                    }

                    final AttributeModel attribute = answerDetail
                            .getAttribute();
                    if (attribute != null) {
                        List<ImageModel> imgs = attribute.getImages();
                        if (imgs != null) {
                            int index = 0;
                            for (ImageModel img : imgs) {
                                if (img != null
                                        && (img.getUrl() == null || img.getUrl()
                                        .length() == 0)) {
                                    img.setUrl("err://empty_url_" + index);
                                    ++index;
                                }
                            }
                        }
                    }

                    bindAnswerData();
                    new Handler().postDelayed(
                            new AnswerShownTask(this), 1000);
                    QaManager.getInstance().notifyQaReaded(
                            NoticeType.ANSWER, answerId, 300);
                    reportView();
                }
            }

            // State 1 is set only when no model came back and isTaskRun() was false.
            if (returnModel == null && !isNew) {
                loadingView.setState(1);
            }
        }
    }

    /**
     * Every database call below opens the file named by this path.
     */
    protected String getDbName() {
        return DBConstant.ANSWER_DETAIL_DB_NAME.getPath();
    }

    /**
     * The predicate matches stored answers with the same non-null absId, so a save replaces that
     * answer's entry; an answer with null absId matches nothing. The database is closed in finally
     * even when save throws.
     */
    public void saveToDb(final AnswerDetailModel answer) {
        GiftDetailDb db = new GiftDetailDb(getDbName())
                .open();
        try {
            db.save(answer, new Predicate<AnswerDetailModel>() {

                @Override
                public boolean match(AnswerDetailModel candidate) {
                    return answer.getAbsId() != null && answer.getAbsId().equals(candidate.getAbsId());
                }

            }, AnswerDetailModel.class.getName());
        } finally {
            db.close();
        }

    }

    /**
     * The predicate accepts everything, so the first stored answer of any id is returned, or null
     * when the database is empty.
     */
    public AnswerDetailModel loadFromDb() {
        GiftDetailDb db = new GiftDetailDb(getDbName())
                .open();
        try {
            List<AnswerDetailModel> models = db.query(new Predicate<AnswerDetailModel>() {

                @Override
                public boolean match(AnswerDetailModel model) {
                    return true;
                }

            });
            if (models != null && models.size() > 0) {
                return models.get(0);
            }
        } finally {
            db.close();
        }
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            answerId = intent.getStringExtra("answer_id");
        }
        // The answer's donators come with its response; those of the answer shown before go.
        answerDetail.setDonateUsers(null);
        rewardAdapter.setDonators(null);
        rewardAdapter.notifyDataSetChanged();
        if (parsePushIntent(intent)) {
            applyRecommendation();
        }
        if (isAppLinkIntent(intent)) {
            fromAppLink = true;
        }
        reportHelper.setAnswerId(answerId);
        requestAnswerDetail(true);
    }

    /**
     * Any action containing "applink" counts; a null action returns false.
     */
    protected boolean isAppLinkIntent(Intent intent) {
        String action = intent.getAction();
        if (action != null && action.contains("applink")) {
            return true;
        }
        return false;
    }

    /**
     * The answer id is replaced by the recommendation's messageId only when its uuid is non-empty;
     * otherwise the current id stays.
     */
    protected void applyRecommendation() {
        if (recommendation != null) {
            if (recommendation.uuid == null || recommendation.uuid.length() == 0) {
                return;
            }
            answerId = recommendation.messageId;
        }
    }

    /**
     * Returns true only when the intent action contains the answer-recommendation action. If no
     * stored recommendation matches, the message text is used as the answer id and an empty
     * recommendation is kept so getRecommendation stays non-null.
     */
    protected boolean parsePushIntent(Intent intent) {
        // The recommendation is reset first, so an intent that is not a push clears the one from
        // an earlier intent.
        String action = PushAssistant.ACTION_ANSWERRECOMMENDATION;
        recommendation = null;
        Intent openIntent = intent;
        String messages = null;
        String notifyId = null;
        String type = null;
        String identify = null;

        String markedId = null;

        String intentAction = openIntent.getAction();
        type = RoyaltyIntentBuilder.getRoyalTypeName(openIntent);
        identify = RoyaltyIntentBuilder.getRoyalIdentify(openIntent);
        messages = RoyaltyIntentBuilder.getRoyalMessages(openIntent);
        notifyId = RoyaltyIntentBuilder.getRoyalNotifyId(openIntent);
        markedId = RoyaltyIntentBuilder.getRoyalMarkedId(openIntent);

        if (intentAction != null && intentAction.length() > 0) {
            // Both branches remove the push entry from PushManager, by its ids when no stored
            // recommendation matched and by the object otherwise.
            if (intentAction.contains(action)) {
                recommendation = PushManager.getInstance()
                        .getRecommendation(type, identify);
                if (recommendation == null) {
                    LogUtils.d("PUSHLOG",
                            "AnswerDetail->AnswerRecommendation == null, messages="
                                    + messages);
                    answerId = messages;
                    recommendation = new AnswerRecommendation();
                    PushManager.getInstance().removeRecommendation(identify,
                            notifyId, markedId);
                } else {
                    LogUtils.d("PUSHLOG",
                            "AnswerDetail->AnswerRecommendation:"
                                    + recommendation.getUuid());
                    PushManager.getInstance().removeRecommendation(
                            recommendation);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * True when any of the five popups exists and is showing.
     */
    public boolean hasOpenDialog() {
        return (favoriteHelper != null && favoriteHelper.isShowing())
                || (shareHelper != null && shareHelper.isShowing())
                || (oneKeyShare != null && oneKeyShare.isShowing())
                || (reportHelper != null && reportHelper.isShowing())
                || (praiseHelper != null && praiseHelper.isShowing());
    }

    /**
     * The back key closes the share, menu, report and vote popups and reports handled. When the
     * favorite helper is showing, nothing is dismissed and false is returned.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && hasOpenDialog()) {
            if (favoriteHelper == null || !favoriteHelper.isShowing()) {
                if (oneKeyShare != null && oneKeyShare.isShowing()) {
                    oneKeyShare.dismiss();
                }
                if (shareHelper != null && shareHelper.isShowing()) {
                    shareHelper.dismiss();
                }
                if (reportHelper != null && reportHelper.isShowing()) {
                    reportHelper.dismiss();
                }
                if (praiseHelper != null && praiseHelper.isShowing()) {
                    praiseHelper.dismiss();
                }
                handled = true;
            }

        }
        return handled;
    }

    public boolean isAppLink() {
        return fromAppLink;
    }

    public Object getRecommendation() {
        return recommendation;
    }

    /**
     * SINGLE_TOP with CLEAR_TOP reuses an existing main activity and clears the pages above it.
     * The recommendation action is set on that intent before this page finishes.
     */
    public void goToMain() {
        Intent intent = new Intent(
                getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(PushAssistant.ACTION_ANSWERRECOMMENDATION);
        getActivity().startActivity(intent);
        finishActivity();
    }

    /**
     * The exit transition is set right after finish so this page slides out to the right over a
     * still page below.
     */
    public void finishActivity() {
        getActivity().finish();
        getActivity().overridePendingTransition(
                R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Like goToMain but with no action set on the intent.
     */
    public void backToMain() {
        Intent intent = new Intent(
                getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        finishActivity();
    }

    /**
     * Saves the bitmap under the cache file name for its URL. For each image whose URL matches,
     * the page's ImageID_<index> element gets the saved file through JavaScript, where index is
     * the image's position in the list. When the image has an img_id, that marker in contentHtml
     * becomes a sized img tag and the path is recorded.
     */
    void saveImage(String imageUrl, Bitmap resource) {
        if (resource == null || answerDetail == null
                || answerDetail.getAttribute() == null
                || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        final String imageName = CacheFileUtils.getCacheFile(getActivity(), imageUrl).getName();
        final String dir = CacheFileUtils.getCacheDir(getActivity()).getPath();
        final String resultPath = ImageFileUtils
                .saveBitmap(getActivity(), dir, imageName, resource);
        if (!TextUtils.isEmpty(resultPath)) {
            List<ImageModel> imgs = answerDetail.getAttribute().getImages();
            if (imgs != null) {
                for (ImageModel img : imgs) {
                    if (img != null && !TextUtils.isEmpty(img.getUrl())) {
                        int index = imgs.indexOf(img);
                        if (img.getUrl().equals(imageUrl)) {
                            String filePath = "file://" + resultPath;
                            final String jsFunc = "document.getElementById('ImageID_"
                                    + index
                                    + "').src=\""
                                    + filePath
                                    + "\"";

                            AppVersionUtils.loadJavascript(
                                    contentWebView, jsFunc);
                            String img_id = img.getImg_id();
                            if (img_id != null && img_id.length() > 0) {
                                // getImageSize gives the display width at index 0 and height at
                                // index 1 for the image's own size.
                                int[] widths = HtmlBuilder
                                        .getImageSize(getActivity(), img.getWidth(),
                                                img.getHeight());
                                String imgTag = "<img src=\"" + filePath
                                        + "\" width=\"" + widths[0]
                                        + "px\" height=\"" + widths[1]
                                        + "px\" alt=\"IMG_0\">";
                                contentHtml = contentHtml.replace(
                                        img_id, imgTag);
                                savedImagePaths.put(index, resultPath);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks each image with this URL as failed in the page and, when it has an img_id, puts the
     * default image into contentHtml and savedImagePaths at its index.
     */
    protected void setImageError(String imageUrl) {
        if (answerDetail == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        List<ImageModel> imgs = answerDetail.getAttribute().getImages();
        for (ImageModel img : imgs) {
            if (!TextUtils.isEmpty(img.getUrl())) {
                int index = imgs.indexOf(img);
                if (img.getUrl().equals(imageUrl)) {
                    String js = HtmlBuilder.buildImageStateJs(
                            "ImageID_" + index, "error");
                    AppVersionUtils.loadJavascript(contentWebView,
                            js);
                    String img_id = img.getImg_id();
                    if (img_id != null && img_id.length() > 0) {
                        contentHtml = contentHtml.replace(
                                img_id,
                                "<img src=\"file://"
                                        + MouldManager.getInstance()
                                        .getDefaultImageUri()
                                        + "\" alt=\"IMG_0\">");
                        savedImagePaths.put(index, MouldManager
                                .getInstance().getDefaultImageUri());
                    }
                }
            }
        }
    }

    /**
     * Starts an async Fresco fetch for every image with a non-empty URL; ImageFetchCallback
     * receives each bitmap or failure.
     */
    private void loadImages() {
        if (answerDetail == null || answerDetail.getAttribute() == null) {
            return;
        }
        List<ImageModel> imgs = answerDetail.getAttribute().getImages();
        if (imgs != null) {
            for (ImageModel img : imgs) {
                if (!TextUtils.isEmpty(img.getUrl())) {
                    FrescoManager.getInstance().asyncFetchBitmapByUrl(
                            img.getUrl(), new ImageFetchCallback(this));
                }
            }
        }
    }

    /**
     * The source is picked by the first matching test, so order matters. A push-opened page
     * reports the push source even when fromSource is "my_notice_list", and the app-link check
     * comes before "single_game". With no match the source is an empty string.
     */
    private void reportView() {
        if (answerDetail != null) {
            String gameTitle = answerDetail.getGameInfo() != null ? answerDetail.getGameInfo().getAbstitle() : null;
            String questionAbsId = answerDetail.getQuestionInfo() != null ? answerDetail.getQuestionInfo().getAbsId() : null;
            String from_source = "";
            if ("qa_tab_page".equalsIgnoreCase(fromSource)) {
                from_source = AnalyticsConstants.FROM_QA_TAB;
            } else if ("singlegame_qalist".equalsIgnoreCase(fromSource)) {
                from_source = AnalyticsConstants.FROM_SINGLEGAME_QALIST;
            } else if ("juhe".equalsIgnoreCase(fromSource)) {
                from_source = AnalyticsConstants.FROM_JUHE;
            } else if ("question_detail".equalsIgnoreCase(fromSource)) {
                from_source = AnalyticsConstants.FROM_QUESTION_DETAIL;
            } else if ("my_answerlist".equalsIgnoreCase(fromSource)) {
                from_source = AnalyticsConstants.FROM_MY_ANSWERLIST;
            } else if ("favorite".equalsIgnoreCase(fromSource)) {
                from_source = AnalyticsConstants.FROM_FAVORITE;
            } else if (getRecommendation() != null) {
                from_source = AnalyticsConstants.FROM_PUSH;
            } else if ("my_notice_list".equalsIgnoreCase(fromSource)) {
                from_source = AnalyticsConstants.FROM_NOTICE_LIST;
            } else if (fromAppLink) {
                from_source = AnalyticsConstants.FROM_APPLINK;
            } else if ("single_game".equalsIgnoreCase(fromSource)) {
                from_source = AnalyticsConstants.FROM_SINGLE_GAME;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put(AnalyticsConstants.KEY_ID, answerId);
            params.put(AnalyticsConstants.KEY_QUESTION_ID, questionAbsId);
            params.put(AnalyticsConstants.KEY_GAME_TITLE, gameTitle);
            PageTracker.onEvent(getActivity(), AnalyticsConstants.EVENT_ANSWER_VIEW,
                    from_source, params);
        }
    }

    @Override
    public void onAnswerChanged(String gameId, String questionId,
                             String answerId) {
        if (this.gameId != null && this.gameId.equalsIgnoreCase(gameId)
                && this.questionId != null
                && this.questionId.equalsIgnoreCase(questionId)
                && this.answerId != null
                && this.answerId.equalsIgnoreCase(answerId)) {
            requestAnswerDetail(true);
        }
    }

    @Override
    public void onVoteChanged(String gameId, String questionId,
                            String answerId, boolean hasAgree, boolean hasCombat,
                            int agreeCount, int combatCount) {
        if (answerDetail != null
                && answerDetail.getAbsId().equalsIgnoreCase(answerId)) {
            answerDetail.setHasAgree(hasAgree);
            answerDetail.setHasCombat(hasCombat);
            answerDetail.setAgreeCount(agreeCount);
            answerDetail.setCombatCount(combatCount);
            updateVoteView();
        }

    }


    /**
     * The page is the number of items held divided by the page size plus 1, unless this is a
     * refresh or no response has arrived yet. With a page size of 20 and 40 items held, page 3 is
     * requested. Pages after the first also send the last item's absId as max_id.
     */
    private void requestComments(boolean isRefresh) {
        commentPage = 1;
        if (commentListModel != null) {
            commentPage = commentList.size() / ApiConstants.COMMENT_PAGE_SIZE + 1;
        }

        if (isRefresh) {
            commentPage = 1;
        }

        // The counter goes up only for the page right after lastPage, and the request goes out
        // only while it is at most 1. A second request for the same next page before a response is
        // therefore skipped, while refreshCommentList resets the counter.
        if (commentPage - lastPage == 1) {
            requestRetryCount++;
        }
        if (requestRetryCount <= 1) {
            String httpHead = ApiConstants.API_HOST;
            String uri = ApiConstants.COMMENT_LIST_URI;
            RequestBuilder builder = new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get).setNeedResult(true).setShowLoading(false)
                    .setCacheable(false)
                    .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                    .setReturnModelClass(CommentListModel.class);
            CommentListRequestModel requestModel = new CommentListRequestModel(
                    httpHead, uri);
            requestModel.setNewsid(answerId);
            requestModel.setNewstype(2);
            requestModel.setPage(commentPage);
            requestModel.setCount(ApiConstants.COMMENT_PAGE_SIZE);
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
            if (commentPage > 1) {
                requestModel.setMax_id(commentList != null && commentList.size() > 0 ? commentList.get(commentList.size() - 1).getAbsId()
                        : null);
            }
            // The page number is passed to RequestSender, and CommentCallback reads it back
            // through getPage to tell page 1 from later pages.
            RequestSender.send(
                    true, commentPage, requestModel, builder, new CommentCallback(), null);
            LogUtils.d("RDF", "requestData curPage: " + commentPage
                    + ", lastPage: " + lastPage + ", requestTime: "
                    + requestRetryCount);
        }
    }


    /**
     * Handles comment pages: page 1 replaces the list (a sham item when empty) and later pages
     * append. The server count then replaces commentCount, the list and count views refresh, and
     * the footer is removed. The finally block sets an error or empty state only when the list
     * ended up empty.
     */
    private class CommentCallback implements RequestResultListener {

        @Override
        public void resultCallBack(TaskModel model) {
            if (p()) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            model.getReturnInfo().getCode();
            boolean isNew = model.isTaskRun();
            try {
                if (model.getReturnModel() != null) {
                    commentListModel = (CommentListModel) model
                            .getReturnModel();
                    List<CommentListItemtModel> normalList = commentListModel
                            .getNormal_list();
                    if (model.getPage() == 1) {
                        commentList.clear();
                        if (normalList == null || normalList.size() <= 0) {
                            commentList.addAll(placeholderComments());
                        } else {
                            commentList.addAll(normalList);
                        }
                    } else {
                        if (normalList != null && normalList.size() > 0) {
                            commentList.addAll(normalList);
                        }
                    }
                    commentCount = commentListModel.getCount();
                    refreshCommentList();
                    commentListView.removeFooterView(listFooterView);
                    commentNumText.setVisibility(View.VISIBLE);
                    commentNumText.setText(commentCount + "");
                    loadingView.setState(2);
                }
            } finally {
                if (!isNew && commentList.size() <= 0) {
                    // With an empty list, a "200" result sets state 3 and anything else sets state
                    // 1; the footer is removed either way.
                    if (String.valueOf(200)
                            .equalsIgnoreCase(model.getResult())) {
                        loadingView.setState(3);
                        commentListView.removeFooterView(listFooterView);
                    } else {
                        commentListView.removeFooterView(listFooterView);
                        loadingView.setState(1);
                    }
                }
            }
        }
    }


    /**
     * Pages are the comment count divided by the page size, rounded up: 45 comments at a page size
     * of 20 give 3. More comments exist only while the current page is below that total. lastPage
     * and the retry counter are reset here, which lets the next page be requested.
     */
    final void refreshCommentList() {
        if (commentListModel != null) {
            commentAdapter.setItems(commentList);
            commentAdapter.notifyDataSetChanged();
            // measure(0, 0) measures with unspecified size, so the measured height is the full
            // list height with every row.
            commentListView.measure(0, 0);
            footerMeasuredHeight = commentListView.getMeasuredHeight();
            int pages = 0;
            if (commentCount > 0) {
                if (commentCount % ApiConstants.COMMENT_PAGE_SIZE == 0) {
                    pages = commentCount / ApiConstants.COMMENT_PAGE_SIZE;
                } else {
                    pages = commentCount / ApiConstants.COMMENT_PAGE_SIZE + 1;
                }
            }
            LogUtils.d("RDF", "flushListView curPage: " + commentPage
                    + ",pages: " + pages + ", lastPage: " + lastPage
                    + ", requestTime: " + requestRetryCount);

            if (pages <= 0 || commentPage >= pages) {
                hasMoreComments = false;
            } else {
                hasMoreComments = true;
            }
            lastPage = commentPage;
            requestRetryCount = 0;
        }
    }


    /**
     * One sham item makes CommentAdapter draw the empty-comment row, which opens the comment input
     * when clicked.
     */
    private List<CommentListItemtModel> placeholderComments() {
        List<CommentListItemtModel> items = new ArrayList<CommentListItemtModel>();
        CommentListItemtModel item = new CommentListItemtModel();
        item.setSham(true);
        items.add(item);
        return items;
    }

    // 在正文末尾与之前的阅读位置之间切换滚动
    final void switchCommentPosition() {
        LogUtils.d("ADF", "scrolly=" + scrollY + ", webmeasuredheight=" + webMeasuredHeight
                + ", footermeasuredheight=" + footerMeasuredHeight + "  containerheight"
                + containerHeight);
        // Does nothing when the answer is shorter than the container. Otherwise, with web height
        // 3000, container 1000 and scrollY 500, the position 500 is saved and the page scrolls to
        // 3000. A later call at scrollY 2000 or more scrolls back to 500.
        if (webMeasuredHeight >= containerHeight) {
            if (scrollY < webMeasuredHeight - containerHeight) {
                savedScrollY = scrollY;
                scrollView.smoothScrollTo(0, webMeasuredHeight);
            } else {
                scrollView.smoothScrollTo(0, savedScrollY);
            }
        }
    }


    /**
     * Renders commentList. Sham items show the title and empty rows, real items show content, and
     * the title row appears only at position 0. Views are recycled through CommentViewHolder.
     */
    class CommentAdapter extends BaseAdapter {
        private List<CommentListItemtModel> items;
        private LayoutInflater inflater;

        public CommentAdapter(List<CommentListItemtModel> items) {
            super();
            this.items = items;
            inflater = LayoutInflater.from(getActivity());
        }

        public void setItems(List<CommentListItemtModel> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null or empty list yields 0 rows.
            return items == null || items.size() <= 0 ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null || items.size() <= 0 ? null : items
                    .get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CommentListItemtModel model = (CommentListItemtModel) getItem(position);
            boolean isNoData = model.isSham();
            final CommentViewHolder holder;
            // A new row caches every child view and one author click listener in its tag; recycled
            // rows reuse them.
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = inflater.inflate(R.layout.comment_list_item, null);
                holder.titleLayout = convertView.findViewById(R.id.rl_pl_title);
                holder.contentLayout = convertView
                        .findViewById(R.id.rl_news_content);
                holder.emptyLayout = convertView.findViewById(R.id.rl_no_content);
                holder.contentText = (TextView) convertView
                        .findViewById(R.id.comment_content);
                holder.nicknameText = (TextView) convertView
                        .findViewById(R.id.comment_nickname);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.comment_time);
                holder.avatar = (SimpleDraweeView) convertView
                        .findViewById(R.id.comment_user_head);
                holder.areaText = (TextView) convertView
                        .findViewById(R.id.comment_area);
                holder.levelText = (TextView) convertView
                        .findViewById(R.id.tv_uLevel);
                holder.medalImage = (ImageView) convertView
                        .findViewById(R.id.tv_medalLevel);
                holder.levelClickLayout = convertView
                        .findViewById(R.id.level_click_layout);
                holder.authorClickListener = new AuthorClickListener();

                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            if (model != null) {
                if (isNoData) {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.GONE);
                    holder.emptyLayout.setVisibility(View.VISIBLE);
                    holder.emptyLayout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openCommentInput();

                        }

                    });
                } else {
                    holder.emptyLayout.setVisibility(View.GONE);
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.titleLayout.setVisibility(View.GONE);
                    }


                    if (model.getAuthor() != null
                            && !TextUtils.isEmpty(model.getAuthor().getHeadImg())) {
                        holder.avatar.setImageURI(Uri.parse(model.getAuthor()
                                .getHeadImg()));
                    }

                    // The holder's single listener is re-pointed at this row's item, so a recycled
                    // row opens the right author.
                    holder.authorClickListener.setItem(model);
                    holder.avatar.setOnClickListener(holder.authorClickListener);

                    holder.nicknameText.setText(model.getAuthor().getNickName());
                    // Type 0 shows the relative time and type 1 adds the review suffix; other
                    // types leave the text unchanged.
                    if (model.getCommentType() == 0) {
                        holder.timeText.setText(DateTimeUtils.relativeTimeFromString(model
                                .getUpdateTime()));
                    } else if (model.getCommentType() == 1) {
                        holder.timeText.setText(DateTimeUtils.relativeTimeFromString(model
                                .getUpdateTime()) + "(审核中)");
                    }

                    holder.areaText.setText(model.getArea());
                    holder.contentText.setText(model.getAbstitle());

                    // The level text is "LV" plus the level and shows for any non-zero level; a
                    // medal shows only at medal level 1.
                    if (model.getAuthor().getULevel() != 0) {
                        holder.levelText.setVisibility(View.VISIBLE);
                        holder.levelText.setText("LV"
                                + model.getAuthor().getULevel());
                        holder.levelText.setOnClickListener(new ProfileClickListener());
                    } else {
                        holder.levelText.setVisibility(View.GONE);
                    }

                    if (model.getAuthor().getMedalLevel() == 1) {
                        holder.medalImage.setVisibility(View.VISIBLE);
                        holder.medalImage.setOnClickListener(new ProfileClickListener());
                    } else {
                        holder.medalImage.setVisibility(View.GONE);
                    }

                    if (holder.levelClickLayout != null) {
                        holder.levelClickLayout.setOnClickListener(new ProfileClickListener());
                    }
                }
            }
            return convertView;
        }

        class CommentViewHolder {
            View titleLayout;
            View contentLayout;
            View emptyLayout;
            TextView contentText;
            TextView nicknameText;
            TextView areaText;
            TextView levelText;
            ImageView medalImage;
            SimpleDraweeView avatar;
            TextView timeText;
            AuthorClickListener authorClickListener;
            View levelClickLayout;
        }

        /**
         * Opens the comment author's page only when the author has a non-empty guid.
         */
        class AuthorClickListener implements OnClickListener {

            CommentListItemtModel item;

            public void setItem(CommentListItemtModel item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                if (item != null && item.getAuthor() != null) {
                    if (!TextUtils.isEmpty(item.getAuthor().getGuid())) {
                        UserNavigator.openUserPage(item.getAuthor()
                                .getGuid(), getActivity());
                    }
                }
            }
        }

        /**
         * Level, medal and their click area all open the level page.
         */
        class ProfileClickListener implements OnClickListener {

            @Override
            public void onClick(View v) {
                AppVersionUtils.showLevelPage(getActivity());

            }

        }
    }


    /**
     * Shows the scan guide only while the config says it has not been shown. The dialog is created
     * once, re-anchored on each call, and shown only while the activity is alive.
     */
    private void showGuide(View anchorView) {
        if (!ConfigManager.getInstance().isScanGuideShown(false)) {
            if (guideHelper == null) {
                guideHelper = new ScanGuideDialog();

            }
            guideHelper.setAnchorView(
                    anchorView);
            if (getActivity() != null && !getActivity().isFinishing()) {
                guideHelper.show(
                        l(), this, "scanGuide", getActivity());
            }
        }
    }

    public boolean isScrollFlagged() {
        return scrollFlag;
    }


    /**
     * Horizontal list of donator avatars. setDonators(null) is allowed and yields no items; each
     * holder gets a click listener that receives this adapter.
     */
    class RewardAdapter extends RecyclerView.Adapter {

        List<Donator> donators;

        public RewardAdapter() {
            super();
            donators = new ArrayList<Donator>();
        }

        public void setDonators(List<Donator> donators) {
            this.donators = donators;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDonatorHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindDonator((DonatorViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return donators == null ? 0 : donators.size();
        }

        /**
         * An avatar is set only when the donator and its head image URL are non-null.
         */
        public void bindDonator(DonatorViewHolder holder, int position) {
            Donator donator = donators.get(position);
            if (donator != null && donator.getHeadImg() != null) {
                holder.avatar.setImageURI(Uri.parse(donator.getHeadImg()));
            }
        }

        public DonatorViewHolder createDonatorHolder(ViewGroup parent,
                                                      int position) {
            View child = LayoutInflater.from(getActivity()).inflate(
                    R.layout.answerdetail_reward_list_item, null);
            DonatorViewHolder holder = new DonatorViewHolder(child);
            holder.setOnItemClickListener(new RewardItemClickListener(this));
            return holder;
        }

        class DonatorViewHolder extends HorizontalViewHolder {

            SimpleDraweeView avatar;

            public DonatorViewHolder(View itemView) {
                super(itemView);
                avatar = (SimpleDraweeView) itemView
                        .findViewById(R.id.item_image);
            }

        }

    }

    /**
     * Always returns true, so the WebView itself never opens a clicked URL; each kind of link is
     * handled here or ignored. Tests run in order, so any URL containing "error" goes to the retry
     * branch before the image, article or web checks.
     */
    class ContentWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("SNVideoTag")) {

            } else if (url.contains("error")) {
                try {
                    // The image marker is the second part after splitting on "&"; for
                    // "...&ImageID_3" the index is 3. The image is fetched again and marked as
                    // loading. Any parse or index failure is silently ignored.
                    String param = url.split("&")[1];
                    if (param.contains("ImageGroupID_")) {
                    } else if (param.contains("ImageID_")) {
                        int index = Integer.parseInt(param.replace("ImageID_",
                                ""));
                        ImageModel image = answerDetail.getAttribute()
                                .getImages().get(index);
                        if (index < answerDetail.getAttribute().getImages()
                                .size() && image != null) {
                            FrescoManager.getInstance().asyncFetchBitmapByUrl(
                                    image.getUrl(), new ImageFetchCallback(AnswerDetailFragment.this));
                            String loadingJs = HtmlBuilder.buildImageStateJs(
                                    "ImageID_" + index, "loading");
                            AppVersionUtils.loadJavascript(contentWebView,
                                    loadingJs);
                        }
                    }
                } catch (Exception e) {
                }
            } else if (url.contains("SNImgTag")) {
                // Removing the scheme URL and "?" leaves the query, whose SNImgTag value names the
                // clicked image. The browser then opens with every image URL and that index as the
                // current position.
                url = url.replace(
                        CommonUtils.buildSchemeUrl(getActivity())
                                + "?", "");
                Map map = HtmlBuilder
                        .parseUrlParams(url);
                String param = (String) map.get("SNImgTag");
                if (!TextUtils.isEmpty(param)
                        && !param.contains("ImageGroupID_")
                        && param.contains("ImageID_")) {
                    int index = Integer.parseInt(param.replace("ImageID_", ""));
                    if (index < answerDetail.getAttribute().getImages().size()) {
                        ImageModel image = answerDetail.getAttribute()
                                .getImages().get(index);
                        if (image != null) {
                            ArrayList<String> imgUrls = new ArrayList<String>();
                            for (ImageModel img : answerDetail.getAttribute()
                                    .getImages()) {
                                imgUrls.add(img.getUrl());
                            }
                            ImagesBrowseModel browseModel = new ImagesBrowseModel();
                            browseModel.setCurPos(index);
                            browseModel.setImageUrlArray(imgUrls);
                            ImageBrowseActivity.launch(getActivity(), browseModel);
                        }
                    }
                }
            } else if (url.contains("RecommendTag")) {
            } else if (url.contains("/raiders/info/")) {
                // The article id is the last path segment; ".../raiders/info/12345" gives "12345".
                // It opens RaiderDetailActivity with the id and source "answer_detail", clearing
                // pages above an existing copy.
                String newsId = url.substring(url.lastIndexOf("/") + 1,
                        url.length());
                if (!TextUtils.isEmpty(newsId)) {
                    Intent intent = new Intent(getActivity(),
                            RaiderDetailActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("news_detail_newsid", newsId);
                    intent.putExtra("from", "answer_detail");
                    getActivity().startActivity(intent);
                }
            } else if (StringUtils.isWebUrl(url)) {
                Intent intent = new Intent();
                intent.setClass(getActivity(),
                        WebDetailActivity.class);
                intent.putExtra("web_url", url);
                getActivity().startActivity(intent);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Images are fetched only for the page loaded with the scheme base URL. On API 14 and
            // above the page is scrolled to y 1, and PageFinishedTask runs 500 ms later on the
            // main looper.
            if (url.contains(CommonUtils
                    .buildSchemeUrl(getActivity()))) {
                loadImages();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                view.setScrollY(1);
            }

            new Handler(Looper.getMainLooper()).postDelayed(new PageFinishedTask(AnswerDetailFragment.this), 500);
        }
    }


}
