/*
 * Shows a paged, pull-to-refresh list of users that the signed-in user can invite to answer the
 * question whose id comes from the host activity's intent. onCreate reads that id and sends the
 * first page request before any view exists, and onCreateView then builds the title bar, search
 * bar, list and status overlay. loadData works out the page from how many items are already held
 * and sends it through RequestSender; ListTaskCallback reads and writes the local cache, and
 * resultCallBack merges the rows into models, which the adapter shares. Tapping a row's invite
 * button sends an InviteRequest, and InviteCallback marks that row as invited.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.db4o.query.Query;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.GiftDetailDb;
import com.sina.engine.base.db4o.QueryStatement;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.SearchUserActivity;
import com.sina.sinaraider.constant.AnalyticsConstants;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.InviteRequest;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.InviteAnswerListRequestModel;
import com.sina.sinaraider.returnmodel.InviteAnswerListModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.statistics.PageTracker;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.BaseTaskCallback;
import com.sina.sinaraider.newshtml.TitleBarHelper;
import com.sina.sinaraider.newshtml.UserNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteAnswerFragment extends BaseFragment implements View.OnClickListener, RequestResultListener {

    /**
     * Read from the activity intent extra "questionId", sent with each invite and forwarded to the
     * user search screen; it stays null when the intent is missing.
     */
    private String questionId;
    protected ImageView backButton; // 后退按钮
    // 状态视图: 0 载入中, 1 载入失败, 2 显示内容, 3 无数据
    protected GiftPopupWindow statusView;
    private FrameLayout mainLayout;
    // 问题标题栏
    protected View titleLayout;

    /**
     * Package-private so that InviteRefreshRunnable can call setRefreshing on it.
     */
    PullToRefreshListView refreshListView;
    private PullEventListener<ListView> pullEventListener;

    private InviteAnswerAdapter adapter;
    private ListView listView;


    /**
     * Every item loaded so far, in arrival order. refreshUi hands this same list object to the
     * adapter, and its size decides the next page number, the cache page and whether more pages
     * exist.
     */
    private List<InviteAnswerListModel> models = new ArrayList<InviteAnswerListModel>();

    // 载入中
    protected LoadingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first so the dialog and questionId exist before the first request.
        // That request is sent here, before onCreateView, which is why loadData checks
        // refreshListView for null.
        initData();
        loadDataIfEmpty();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once, when needCreateView allows it; otherwise the
        // existing rootView is returned, and the views and listeners set up on it are kept.
        if(needCreateView()) {
            rootView = inflater.inflate(R.layout.invite_answer_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }


    private void initData() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setLoadingText("请稍等...");
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            questionId = getActivity().getIntent().getStringExtra("questionId");
        }
    }

    private void loadDataIfEmpty() {
        if (models == null || models.size() <= 0) {
            loadData(false);
        }
    }

    private void initViews(View view) {
        initTitleBar(view);
        initSearchBar(view);
        initListView(view);
        initStatusView(view);
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "邀请回答");
        TitleBarHelper.setTitleBackgroundColor(titleLayout, getActivity().getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleTextColor(titleLayout, getActivity().getResources().getColor(R.color.white));
        TitleBarHelper.setLeftIcon(titleLayout, R.drawable.back_meun);
        // 后退按钮
        backButton = (ImageView) view.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
    }

    private void initStatusView(View view) {
        statusView = new GiftPopupWindow(getActivity());
        mainLayout = (FrameLayout) view.findViewById(R.id.main_layout);
        // The fragment is passed as the overlay's click listener; onClick handles the retry button
        // by its id.
        statusView.attach(mainLayout, this);
        statusView.setEmptyText(R.string.invite_answer_no_data);
        statusView.setFailImage(R.drawable.load_fail);
        // With no items yet the overlay starts in the loading state; otherwise it is left as it is
        // and the list stays visible.
        if (models == null || models.size() <= 0) {
            statusView.setState(0);
        }
    }

    private void initSearchBar(View view) {
        view.findViewById(R.id.search_input_bar)
                .setOnClickListener(this);
    }

    private void initListView(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.invite_list);
        // Pulling down reloads from page 1 and pulling up loads the next page, both through
        // RefreshListener.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new RefreshListener(this));
        // resultCallBack later updates the refresh time this listener keeps for the loading
        // header.
        pullEventListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
        refreshListView.setOnPullEventListener(pullEventListener);
        listView = refreshListView.getRefreshableView();
        adapter = new InviteAnswerAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from models each time the fragment comes back to the foreground.
        adapter.notifyDataSetChanged();
    }

    /**
     * 网络请求
     */
    void loadData(boolean isRefresh) {
        // The next page follows from the number of items held; with a page size of 20 and 40
        // items, page is 40 / 20 + 1 = 3.
        int page = 1;
        if (models != null && models.size() > 0) {
            page = models.size() / ApiConstants.PAGE_SIZE + 1;
        }
        if (isRefresh) {
            page = 1;
        }
        // A remainder means the last page came back short, so there is nothing more to fetch; for
        // example, 45 % 20 = 5 stops a pull-up without a request. An empty list gives 0 % 20 = 0,
        // so it still loads.
        if (refreshListView != null && models != null && models.size() % ApiConstants.PAGE_SIZE > 0
                && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            refreshListView.onRefreshComplete();
        } else {
            final String baseUrl = ApiConstants.BASE_URL;
            final String path = ApiConstants.INVITE_ANSWER_LIST_PATH;
            // A cacheable GET whose result is parsed as a list of InviteAnswerListModel.
            final RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(true).setEncrypt(false).setNeedResult(true).setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(InviteAnswerListModel.class);
            final InviteAnswerListRequestModel requestModel = new InviteAnswerListRequestModel(baseUrl, path);

            requestModel.setPage(page);
            requestModel.setCount(ApiConstants.PAGE_SIZE);
            // Guid, token and deadline of the current user are sent with every page request.
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

            String maxId = null;
            // Later pages also send the guid of the last held item as max_id; page 1 sends none.
            if (page > 1) {
                if (models != null && models.size() > 0) {
                    maxId = models.get(models.size() - 1).getGuid();
                }
                requestModel.setMax_id(maxId);
            }

            // The result comes back to resultCallBack, and ListTaskCallback handles saving and
            // loading the cache for the same page.
            RequestSender.send(isRefresh, page, requestModel, requestBuilder, this, new ListTaskCallback(this));
        }
    }







    //==========================缓存处理 開始★★★★===========================================/

    private String getListDbName() {
        // Save, clear and load all use this one store, so they always act on the same cached list.
        return DBConstant.INVITE_ANSWER_LIST_DB_NAME.getPath();
    }

    final void clearCache() {
        // Removes every cached item; ListTaskCallback calls this when page 1 arrives, so the cache
        // starts over with the new first page.
        new GiftDetailDb(getListDbName()).clear();
    }

    void saveToDb(final List<InviteAnswerListModel> models) {

        final GiftDetailDb db = new GiftDetailDb(getListDbName()).open();
        try {
            for (final InviteAnswerListModel item : models) {
                final String key = item.getGuid();
                // The query matches stored items whose guid field equals this item's guid, and
                // saveOrUpdate uses it to find an existing record.
                db.saveOrUpdate(item, new QueryStatement() {
                    @Override
                    public void setQueryStatement(Query query) {
                        query.descend("guid").constrain(key);
                    }
                }, InviteAnswerListModel.class.getName());

            }
        } finally {
            // Closed in finally, so the store is released even when a save throws.
            db.close();
        }
    }

    final List<InviteAnswerListModel> loadFromDb() {
        List retList = null;

        if (models != null) {
            // Uses the same page formula as loadData, so the cached page matches the one being
            // requested.
            int page = models.size() / ApiConstants.PAGE_SIZE + 1;
            retList = new ArrayList<InviteAnswerListModel>();

            final GiftDetailDb db = new GiftDetailDb(getListDbName()).open();
            try {
                // The empty query statement adds no filter, and NoOpComparator ranks all items as
                // equal.
                retList.addAll(db.queryPage(page, ApiConstants.PAGE_SIZE, new QueryStatement() {
                    @Override
                    public void setQueryStatement(Query query) {
                    }
                }, new NoOpComparator(this)));
            } finally {
                db.close();
            }


        }
        // Null only when models is null; otherwise a list that may be empty.
        return retList;
    }

    //==========================緩存處理★★★★end -===========================================/

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // The request may finish after the fragment has left its activity; these checks return
        // before any view is touched.
        if (isDetached()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        TaskTypeEnum taskType = taskModel.getReturnInfo().getTaskType();
        boolean isTaskRun = taskModel.isTaskRun();

        try {
            // A null result, such as a failed request or an empty cache read, leaves the held list
            // as it was.
            List<InviteAnswerListModel> listModels = (List<InviteAnswerListModel>) taskModel.getReturnModel();
            if (listModels != null) {
                if (taskModel.getPage() == 1) {
                    // Page 1 replaces the list, but only once data has arrived, so a failed
                    // refresh keeps the old rows on screen.
                    models.clear();
                    // The refresh time changes only for network results, not for cache reads.
                    if (taskType == TaskTypeEnum.getNet) {
                        pullEventListener.updateRefreshTime();
                    }
                }
                // 是否已经邀请清0
                for(InviteAnswerListModel model : listModels) {
                    // Every incoming row starts as not invited, so only invites sent from this
                    // screen show as invited.
                    model.setIsInvited(false);
                }
                models.addAll(listModels);
                refreshUi();
                statusView.setState(2);
            }
        } finally {
            // Runs even if the cast above throws, so the refresh spinner always stops.
            refreshListView.onRefreshComplete();
            if (!isTaskRun) {
                if (taskModel.getIsAuToRefresh()) {
                    // Posted to this thread's message queue, so setRefreshing runs after this
                    // callback has returned.
                    new Handler().post(new InviteRefreshRunnable(this));
                } else {
                    if (models.size() <= 0) {
                        // A "200" result with nothing loaded shows the no-data state; any other
                        // result shows the failed state with its retry button.
                        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                            statusView.setState(3);
                        } else {
                            statusView.setState(1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.title_turn_return) {
            goBack();
        } else if (id == R.id.custom_load_fail_button) {
            // Retry works only while the list is empty: it shows the loading state and asks for
            // page 1.
            if (models == null || models.size() <= 0) {
                statusView.setState(0);
                loadData(true);
            }
        } else if(id == R.id.search_input_bar) {
            Intent intent = new Intent(getActivity(), SearchUserActivity.class);
            intent.putExtra("questionId", questionId);
            getActivity().startActivity(intent);
        }
    }




    protected void goBack() {
        getActivity().finish();
        // Called after finish so that this activity closes with the slide-right animation.
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }




    private class InviteAnswerAdapter extends BaseAdapter {

        /**
         * Set by refreshUi to the fragment's own models list; it is null until then, which
         * getCount treats as zero rows.
         */
        private List<InviteAnswerListModel> models;

        public void setModels(List<InviteAnswerListModel> models) {
            this.models = models;
        }

        @Override
        public int getCount() {
            return models != null && models.size() > 0 ? models.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return models != null && models.size() > 0 ? models.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final InviteAnswerListModel model = (InviteAnswerListModel) getItem(i);
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                // Row views are inflated only when the list has none to recycle, and their holder
                // is kept in the view tag.
                view = LayoutInflater.from(getActivity()).inflate(R.layout.invite_list_item, null);
                holder.nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
                holder.headImage = (SimpleDraweeView) view.findViewById(R.id.invite_user_head);
                holder.medalIcon = (ImageView) view.findViewById(R.id.tv_medalLevel);
                holder.inviteButton = (TextView) view.findViewById(R.id.invite_btn);
                // One listener per row view, kept in the holder and rebound each time the view is
                // reused.
                holder.clickListener = new UserClickListener();

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (model != null) {
                // bind hands the row's model to objectUpdate on the listener's own model instance,
                // so the listener keeps the same model object across rebinds.
                holder.clickListener.bind(model);
                holder.headImage.setImageURI(Uri.parse(model.getHeadImg()));
                holder.headImage.setOnClickListener(holder.clickListener);
                holder.nicknameView.setText(model.getNickName());
                holder.nicknameView.setOnClickListener(holder.clickListener);
                // The medal icon shows only for medal level 1.
                if (model.getMedalLevel() == 1) {
                    holder.medalIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.medalIcon.setVisibility(View.GONE);
                }

                if(model.isInvited()) {
                    holder.inviteButton.setSelected(true);
                    holder.inviteButton.setText("已邀请");
                    holder.inviteButton.setTextColor(Color.parseColor("#CCCCCC"));
                } else {
                    holder.inviteButton.setSelected(false);
                    holder.inviteButton.setText("邀请");
                    holder.inviteButton.setTextColor(Color.parseColor("#5676FD"));
                }

                // 邀请自己隐藏按钮
                String currentGuid = UserManager.getInstance().getCurrentGuid();
                // The invite button is hidden on the signed-in user's own row, matched by guid
                // ignoring case; INVISIBLE keeps its space in the layout. When no one is signed in
                // the guid is empty, so every row shows the button.
                if(!TextUtils.isEmpty(currentGuid) && currentGuid.equalsIgnoreCase(model.getGuid())) {
                    holder.inviteButton.setVisibility(View.INVISIBLE);
                } else if (holder.inviteButton != null) {
                    holder.inviteButton.setVisibility(View.VISIBLE);
                }

                if( holder.inviteButton != null) {
                    // A new listener is made on every bind and holds the list's own model object,
                    // so InviteCallback's setIsInvited changes the row that is drawn.
                    holder.inviteButton.setOnClickListener(new InviteClickListener(model));
                }
            }
            return view;
        }

        class ViewHolder {
            SimpleDraweeView headImage;
            TextView nicknameView;
            TextView inviteButton;
            ImageView medalIcon;
            UserClickListener clickListener;
        }

        class UserClickListener implements View.OnClickListener {

            InviteAnswerListModel model = new InviteAnswerListModel();

            private void bind(InviteAnswerListModel model) {
                this.model.objectUpdate(model);
            }

            @Override
            public void onClick(View v) {
                UserNavigator.openUserPage(model.getGuid(), getActivity());
            }
        }


        /**
         * 邀请按钮点击事件
         */
        class InviteClickListener implements View.OnClickListener {

            InviteAnswerListModel model;
            public InviteClickListener(InviteAnswerListModel model) {
                this.model = model;
            }

            @Override
            public void onClick(View view) {
                // A user who is not signed in is sent to login, and no invite or event is sent.
                if(!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().doLogin(getActivity());
                } else {
                    inviteUser(model);
                    recordEvent(model.getGuid());
                }
            }
        }

        /**
         * 采集事件
         * @param guid
         */
        private void recordEvent(String guid) {
            Map<String, String> valueMap = new HashMap<>();
            valueMap.put(AnalyticsConstants.KEY_GUID, guid);
            // Records an invite-click event carrying the invited user's guid.
            PageTracker.onEvent(getActivity(), AnalyticsConstants.EVENT_INVITE_CLICK, "", valueMap);

        }

    }

    /**
     * 刷新ui
     */
    private void refreshUi() {
        adapter.setModels(models);
        adapter.notifyDataSetChanged();
        // The footer is hidden once a short page has arrived; 45 items with a page size of 20
        // leave 5, so it is hidden, while 40 leave 0 and it stays.
        refreshListView.setHideFooterView(models.size() % ApiConstants.PAGE_SIZE > 0);
    }

    /**
     * 邀请用户
     * @param model
     */
    private void inviteUser(InviteAnswerListModel model) {
        // The dialog stays up until InviteCallback dismisses it.
        progressDialog.show();
        InviteRequest.inviteFriend(model.getGuid(), questionId, 1, new InviteCallback(model));
    }

    private class InviteCallback extends BaseTaskCallback {

        InviteAnswerListModel model;

        public InviteCallback(InviteAnswerListModel model) {
            this.model = model;
        }

        @Override
        public void resultCallBack(TaskModel taskModel) {
            // The base handling runs first, before the checks that may return early.
            super.resultCallBack(taskModel);
            if (isDetached()) {
                return;
            }
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            progressDialog.dismiss();

            String msg = taskModel.getMessage();
            // Success marks the row as invited, and the redraw turns its button to the greyed
            // invited state.
            if ("200".equals(taskModel.getResult())) {
                model.setIsInvited(true);
                adapter.notifyDataSetChanged();

            } else if (ApiConstants.RESULT_CODE_USER_BANNED.equals(taskModel.getResult()) && TextUtils.isEmpty(msg)) {
                // 用户被封禁
                msg = UserManager.getInstance().getUserBannedMessage();
            }
            // The toast shows the server message after every invite, whether it worked or not, or
            // the banned text when a banned result has no message.
            TipToast tipToast = new TipToast(getActivity());
            tipToast.setText(msg).show();
        }
    }

}
