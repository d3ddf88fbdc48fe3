/*
 * Shows the paged comment list for one news item or post, and opens a separate screen where the
 * user writes a new comment. Pages are loaded by requestComments, which sends a comment-list
 * request through RequestSender with this fragment as the listener. resultCallBack then either
 * replaces the list (page 1) or appends to it, and updates the adapter, the load-more footer and
 * the status view. A comment that was sent successfully is inserted at the top as a local entry,
 * and localCount keeps such entries out of every page-number and last-page calculation. Leaving
 * through the title button or the back key returns to the caller the number of comments added on
 * this screen.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.RequestResultListener;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.GiftPopupWindow;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.CommentListRequestModel;
import com.sina.sinaraider.returnmodel.CommentAuthorModel;
import com.sina.sinaraider.returnmodel.CommentListItemtModel;
import com.sina.sinaraider.returnmodel.CommentListModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.newshtml.AppVersionUtils;
import com.sina.sinaraider.newshtml.DateTimeUtils;
import com.sina.sinaraider.newshtml.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 评论列表页碎片
 */
public final class CommentListFragment extends BaseFragment implements View.OnClickListener, RequestResultListener {

    PullToRefreshListView commentListView;// 评论列表view
    private PullEventListener<ListView> pullEventListener;
    private CommentListAdapter commentAdapter;// 评论列表适配器
    private TextView sendCommentText;
    private ListView listView;
    private FrameLayout mainLayout;
    protected View titleLayout;
    protected ImageView titleReturnButton;
    protected int[] ids;
    protected GiftPopupWindow statusView;// 默认页显示

    private String newsId = null;// 新闻或帖子id
    private int newsType = 1;// 新闻类型
    /**
     * Incremented once per local comment and sent back as the comment_count extra in
     * finishWithResult.
     */
    private int commentCount = 0;// 用于返回主界面时传递
    private int localCount = 0;// comments added here since the first page, outside the server's pages
    /**
     * Null until the first response carrying a model arrives; paging, the footer check, the retry
     * button and the initial status all treat null as "nothing loaded yet".
     */
    private CommentListModel commentModel = null;
    /**
     * Holds server comments in arrival order, with local ones inserted at index 0; refreshAdapter
     * hands this same list instance to the adapter.
     */
    private List<CommentListItemtModel> comments = new ArrayList<CommentListItemtModel>();

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Reads the target id and type from the intent of j(); the type falls back to 1 when the
        // extra is missing.
        Intent intent = j().getIntent();
        newsId = intent.getStringExtra("comment_reletive_absid");
        newsType = intent.getIntExtra("comment_reletive_type", 1);
        // Loads only while no model exists, so a repeated call after data has arrived sends no
        // request.
        refreshIfEmpty();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // When needCreateView() returns false, the existing rootView is returned as is, so views
        // and listeners are wired only for a freshly inflated layout.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.comment_list_activity, container, false);
            initViews(rootView);
            view = rootView;
        } else {
            view = rootView;
        }
        return view;
    }

    private void refreshIfEmpty() {
        if (commentModel == null) {
            requestComments(true);
        }
    }

    private void initViews(View view) {
        // 初始化头部
        initTitleBar(view);
        // 初始化列表
        initListView(view);
        // 初始化评论栏
        initSendComment(view);
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.news_detail_title_layout);
        TitleBarHelper.setTitle(titleLayout, R.string.comment_list_top_bar_title);
        TitleBarHelper.setLeftIcon(titleLayout, R.drawable.back_meun_blue);
        titleReturnButton = (ImageView) view.findViewById(R.id.title_turn_return);
        titleReturnButton.setOnClickListener(this);
    }

    private void initListView(View view) {
        commentListView = (PullToRefreshListView) view.findViewById(R.id.comment_list);
        // BOTH enables pull-down and pull-up; onRefresh turns a pull from the start into a page-1
        // reload and a pull from the end into a next-page request.
        commentListView.setMode(PullToRefreshBase.Mode.BOTH);
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // 下拉刷新第一页，上拉加载下一页
                requestComments(pullToRefreshBase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START);
            }
        });
        // The listener wraps the loading-layout proxy, and resultCallBack later calls
        // updateRefreshTime on it.
        pullEventListener = new PullEventListener<ListView>(commentListView.getLoadingLayoutProxy());
        commentListView.setOnPullEventListener(pullEventListener);
        listView = commentListView.getRefreshableView();
        commentAdapter = new CommentListAdapter();
        listView.setAdapter(commentAdapter);

        // 加入默认页
        statusView = new GiftPopupWindow(j());
        mainLayout = (FrameLayout) view.findViewById(R.id.main_layout);
        statusView.attach(mainLayout, this);
        statusView.setEmptyText(R.string.comment_page_no_data);
        statusView.setFailImage(R.drawable.load_fail);
        // When views are recreated after data has loaded, state 0 is not set again.
        if (commentModel == null) {
            statusView.setState(0);
        }
    }

    private void initSendComment(View view) {
        sendCommentText = (TextView) view.findViewById(R.id.send_comment_text);
        sendCommentText.setOnClickListener(this);
    }

    private void requestComments(boolean refresh) {
        // The page number counts only server comments: with PAGE_SIZE 20 and 43 entries, 3 of them
        // local, (43 - 3) / 20 + 1 gives page 3.
        int page = 1;
        if (commentModel != null) {
            page = (comments.size() - localCount) / ApiConstants.PAGE_SIZE + 1;
        }
        // The first load, a retry, an auto-refresh and a pull from the top all restart at page 1.
        if (refresh) {
            page = 1;
        }
        // A pull-up after a partial page means there is nothing more to fetch. With 45 server
        // comments and PAGE_SIZE 20 the remainder is 5, so the spinner is stopped and no request
        // is sent. This check is skipped before the first model arrives and for pull-down.
        if (commentListView != null && commentModel != null
                && (comments.size() - localCount) % ApiConstants.PAGE_SIZE > 0
                && commentListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            commentListView.onRefreshComplete();
        } else {
            String domain = ApiConstants.REQUEST_DOMAIN;
            String path = ApiConstants.COMMENT_LIST_PATH;
            // Builds a GET request that is cached, unencrypted and not gzipped, and whose response
            // is parsed into one CommentListModel object.
            RequestBuilder build = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(true)
                    .setEncrypt(false).setGzip(false).setReturnDataClassType(ReturnDataClassTypeEnum.object)
                    .setReturnModelClass(CommentListModel.class);
            CommentListRequestModel request = new CommentListRequestModel(domain, path);
            request.setNewsid(newsId);
            request.setNewstype(newsType);
            request.setPage(page);
            request.setCount(ApiConstants.PAGE_SIZE);
            // Every page carries the current user's guid, gtoken and deadline from UserManager.
            request.setGuid(UserManager.getInstance().getCurrentGuid());
            request.setGtoken(UserManager.getInstance().getCurrentGtoken());
            request.setDeadline(UserManager.getInstance().getCurrentDeadLine());
            // Pages above 1 also send max_id, the absId of the last entry. Local comments sit at
            // index 0, and page > 1 requires at least PAGE_SIZE server comments, so the last entry
            // is always a server comment.
            if (page > 1) {
                String last_id = null;
                if (comments != null && comments.size() > 0) {
                    last_id = comments.get(comments.size() - 1).getAbsId();
                }
                request.setMax_id(last_id);
            }
            // The result comes back to resultCallBack, which reads taskModel.getPage() to decide
            // between replacing and appending.
            RequestSender.send(true, page, request, build, this, null);
        }
    }

    @Override
    public void b_() {
        super.b_();
    }

    @Override
    public void v() {
        super.v();
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Ignores the result when p() is true or when j() is null or finishing, so no views are
        // touched after the screen has gone.
        if (p()
                || j() == null || j().isFinishing()) {
            return;
        }
        // isTaskRun is read before the try block because the finally block needs it even when
        // processing throws.
        final TaskTypeEnum taskType = taskModel.getReturnInfo().getTaskType();
        boolean isTaskRun = taskModel.isTaskRun();
        try {
            if (taskModel.getReturnModel() != null) {
                commentModel = (CommentListModel) taskModel.getReturnModel();
                // Page 1 replaces everything, local comments included, so localCount is reset
                // together with the list to keep the paging arithmetic consistent.
                if (taskModel.getPage() == 1) {
                    comments.clear();// 第1页就清空
                    localCount = 0;
                    // Only the getNet task type moves the last-refresh time shown by the pull
                    // header.
                    if (taskType == TaskTypeEnum.getNet) {
                        pullEventListener.updateRefreshTime();// 真正取到数据再更新时间
                    }

                }
                if (commentModel.getNormal_list() != null && commentModel.getNormal_list().size() > 0) {
                    comments.addAll(commentModel.getNormal_list());
                }
                // The model is kept even when its normal_list is null or empty, so later paging
                // still treats data as loaded.
                refreshAdapter();
                statusView.setState(2);
            }
        } finally {
            // Runs on every path, including a null model or an exception, so the pull spinner is
            // always stopped.
            commentListView.onRefreshComplete();
            if (!isTaskRun) {
                // An auto-refresh result triggers a new page-1 request. It is posted through a
                // Handler so it starts only after this callback has returned.
                if (taskModel.getIsAuToRefresh()) {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            requestComments(true);
                        }
                    });
                } else if (comments.size() <= 0) {
                    if (String.valueOf(200).equalsIgnoreCase(
                            taskModel.getResult())) {// 请求成功
                        statusView.setState(3);
                    } else {
                        statusView.setState(1);
                    }
                }
            }
        }
    }

    private void refreshAdapter() {
        commentAdapter.setComments(comments);
        commentAdapter.notifyDataSetChanged();
        // The load-more footer is hidden once the server comment count is not a multiple of
        // PAGE_SIZE. With PAGE_SIZE 20, 40 server comments keep it and 45 hide it; local comments
        // never affect it.
        commentListView.setHideFooterView((comments.size() - localCount) % ApiConstants.PAGE_SIZE > 0);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {// 处理发送评论页的返回结果
        super.a(requestCode, resultCode, data);
        // 11201 is the request code used by openSendComment, and only results with code 11202 are
        // handled.
        if ((requestCode == 11201) && (resultCode == 11202)) {
            String content = data.getStringExtra("send_comment_content");
            boolean sendSuccess = data.getBooleanExtra("send_comment_state", false);
            if (sendSuccess) {
                // On success the comment is shown locally and the input falls back to its hint. On
                // failure the unsent text is put back, so openSendComment passes it again as the
                // draft.
                addLocalComment(content);
                sendCommentText.setText(null);
                sendCommentText.setHint(j().getResources().getString(R.string.comment_list_edittext_hint));
            } else {
                sendCommentText.setText(content);// 失败时就把未发送的内容展示出来
            }
        }
    }

    /**
     * Adds a comment without a server round trip: it counts toward commentCount and localCount and
     * is placed at the top.
     */
    public void addLocalComment(String content) {
        commentCount += 1;
        localCount += 1;
        statusView.setState(2);
        CommentListItemtModel comment = buildLocalComment(content);
        // The list is the one the adapter holds after refreshAdapter, so notifying the adapter is
        // enough to display the new entry.
        comments.add(0, comment);
        commentListView.setHideFooterView((comments.size() - localCount) % ApiConstants.PAGE_SIZE > 0);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the comment from the current user's profile. commentType 1 makes the adapter add the
     * review suffix to the time, and the area is a fixed label.
     */
    private CommentListItemtModel buildLocalComment(String content) {
        CommentListItemtModel mComment;
        mComment = new CommentListItemtModel();
        mComment.setCommentType(1);
        mComment.setAbstitle(content);
        mComment.setUpdateTime(DateTimeUtils.currentDateTime());
        mComment.setArea("攻略问答客户端");
        CommentAuthorModel mAuthor = new CommentAuthorModel();
        mAuthor.setHeadImg(UserManager.getInstance().getCurrentHeadUrl());
        mAuthor.setNickName(UserManager.getInstance().getCurrentNickName());
        mAuthor.setULevel(UserManager.getInstance().getCurrentLevel());
        mAuthor.setMedalLevel(UserManager.getInstance().getCurrentMedalLevel());
        mComment.setAuthor(mAuthor);
        return mComment;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            finishWithResult();
        } else if (id == R.id.custom_load_fail_button) {
            // Retry applies only while nothing has loaded; state 0 is set before the request goes
            // out.
            if (commentModel == null) {
                statusView.setState(0);
                requestComments(true);
            }
        } else if (id == R.id.send_comment_text) {
            openSendComment(null);
        }
    }

    /**
     * Always returns true.
     */
    public boolean setIds(int[] newIds) {
        ids = newIds;
        return true;
    }

    /**
     * Returns true for every key code, so every key passed here counts as handled, while only back
     * closes the screen.
     */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return true;
    }

    /**
     * Result code 1101 carries comment_count back to the caller; the screen then closes with the
     * push_right_out animation.
     */
    protected void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("comment_count", commentCount);
        j().setResult(1101, intent);
        j().finish();
        j().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }


    private void openSendComment(CommentListItemtModel commentModel) {
        // The current text of sendCommentText is passed as the draft, together with the news id
        // and type.
        String dratContent = sendCommentText.getText().toString();
        Intent intent = new Intent(j(), SendCommentActivity.class);
        Bundle extras = new Bundle();
        extras.putString("send_comment_absid", newsId);
        extras.putInt("send_comment_type", newsType);
        extras.putString("send_comment_content", dratContent);
        intent.putExtras(extras);
        // This request code must equal the 11201 checked in a(int, int, Intent).
        a(intent, 11201);
    }

    /**
     * 评论列表适配器
     */
    private class CommentListAdapter extends BaseAdapter {
        /**
         * setComments stores the fragment's list instance itself, not a copy. It stays null until
         * refreshAdapter first runs, and getCount returns 0 meanwhile.
         */
        private List<CommentListItemtModel> comments;

        public void setComments(List<CommentListItemtModel> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (comments != null && comments.size() > 0) {
                count = comments.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            if (comments != null && comments.size() > 0) {
                item = comments.get(position);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CommentListItemtModel comment = (CommentListItemtModel) getItem(position);
            CommentViewHolder holder = null;
            // Only a new row is inflated and gets a holder caching its child views; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new CommentViewHolder();
                convertView = LayoutInflater.from(j()).inflate(R.layout.comment_list_item, null);
                holder.contentText = (TextView) convertView.findViewById(R.id.comment_content);
                holder.nicknameText = (TextView) convertView.findViewById(R.id.comment_nickname);
                holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
                holder.headView = (SimpleDraweeView) convertView.findViewById(R.id.comment_user_head);
                holder.areaText = (TextView) convertView.findViewById(R.id.comment_area);
                holder.levelText = (TextView) convertView.findViewById(R.id.tv_uLevel);
                holder.medalImage = (ImageView) convertView.findViewById(R.id.tv_medalLevel);
                holder.levelLayout = convertView.findViewById(R.id.level_click_layout);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            if (comment != null) {
                // Author fields are read without null checks, so each comment needs an author with
                // a head image, nickname and levels.
                holder.headView.setImageURI(Uri.parse(comment.getAuthor().getHeadImg()));
                holder.nicknameText.setText(comment.getAuthor().getNickName());
                // Type 0 shows only the relative time; type 1, which buildLocalComment sets, adds
                // the review suffix.
                if (comment.getCommentType() == 0) {
                    holder.timeText.setText(DateTimeUtils.relativeTimeFromString(comment.getUpdateTime()));
                } else if (comment.getCommentType() == 1) {
                    holder.timeText.setText(DateTimeUtils.relativeTimeFromString(comment.getUpdateTime()) + "(审核中)");
                }
                holder.areaText.setText(comment.getArea());
                holder.contentText.setText(comment.getAbstitle());
                // Level 0 hides the badge; any other level shows LV plus the number (level 5 gives
                // LV5) and opens the level page on tap.
                if (comment.getAuthor().getULevel() != 0) {
                    holder.levelText.setVisibility(View.VISIBLE);
                    holder.levelText.setText(("LV" + comment.getAuthor().getULevel()));
                    holder.levelText.setOnClickListener(new LevelClickListener());
                } else {
                    holder.levelText.setVisibility(View.GONE);
                }
                // The medal icon appears only when the medal level is exactly 1.
                if (comment.getAuthor().getMedalLevel() == 1) {
                    holder.medalImage.setVisibility(View.VISIBLE);
                    holder.medalImage.setOnClickListener(new LevelClickListener());
                } else {
                    holder.medalImage.setVisibility(View.GONE);
                }
                // The null check allows item layouts that lack level_click_layout.
                if (holder.levelLayout != null) {// 扩大级别点击范围
                    holder.levelLayout.setOnClickListener(new LevelClickListener());
                }
            }
            return convertView;
        }

        class CommentViewHolder {
            TextView nicknameText;
            SimpleDraweeView headView;
            TextView contentText;
            TextView areaText;
            TextView timeText;
            TextView levelText;
            ImageView medalImage;
            View levelLayout;
        }

        class LevelClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Every level, medal and level-area tap opens the level page through j().
                AppVersionUtils.showLevelPage(j());
            }

        }

    }


}
