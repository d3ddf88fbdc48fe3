/*
 * Runs a feedback chat: user messages go into the feedback agent's default conversation, and
 * replies are shown in a pull-to-refresh list. onCreateView inflates the views and posts
 * STATUS_REFRESH_START to FeedbackHandler, which puts the list into the refreshing state.
 * loadReplies rebuilds replies from the conversation and splices locally stored auto-replies in
 * after their matching messages. It then puts a tip line on top and posts STATUS_REFRESH_FINISHED,
 * so refreshReplies binds and scrolls. Sending sets waitingForReply, so the next load stores a
 * one-time welcome reply. The handler, listeners and tasks reach the fragment through its
 * package-visible fields.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.custom.view.CustomRelativeLayout;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.ScanResultStore;
import com.sina.sinaraider.returnmodel.FeedBackModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.newshtml.DateTimeUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackFragment extends BaseFragment {
    PullToRefreshListView listView;
    /**
     * Built with the fragment through Handler's default constructor, so it is tied to the Looper
     * of the thread creating the fragment, and messages are handled there.
     */
    Handler handler = new FeedbackHandler(FeedbackFragment.this);
    /**
     * Mixes Reply objects and String lines; after each load, index 0 holds the tip and each stored
     * auto-reply string sits right after the Reply it matched.
     */
    protected List replies = new ArrayList();
    ReplyAdapter replyAdapter;
    ListView replyListView;
    Button sendButton;
    EditText contentEdit;
    private FeedbackAgent feedbackAgent;
    Conversation conversation;
    PullEventListener<ListView> pullListener;
    private String avatarUrl;
    private CustomRelativeLayout rootLayout;
    /**
     * Limits saveFeedbackReply to one stored welcome per fragment instance.
     */
    private boolean needWelcome = true;
    
    /**
     * Set after a send and cleared by the next loadReplies that finds any reply, which then stores
     * the welcome for the last reply.
     */
    boolean waitingForReply = false;
    
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // The conversation must exist before the views, since both sending and loading use it.
        initFeedbackAgent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every call, including when the existing view is returned.
        j().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.feedback_fragment, container, false);
        initViews(rootView);
        bindListeners();
        // The first load starts by putting the list into the refreshing state through the handler,
        // not by calling loadReplies directly.
        handler.sendEmptyMessage(FeedbackHandler.STATUS_REFRESH_START);
        return rootView;
    }

    /**
     * One listener shared by every sync that FeedbackSendTask starts.
     */
    Conversation.SyncListener syncListener = new FeedbackSyncListener(this);

    @Override
    public void t() {
        super.t();
        // The avatar is fetched only when an account name is non-empty; otherwise avatarUrl keeps
        // its earlier value.
        if (!TextUtils.isEmpty(AccountManager.getInstance().getCurrentAccount())) {
            avatarUrl = AccountManager.getInstance().getCurrentAccountAvatar();
        }
    }

    private void initFeedbackAgent() {
        feedbackAgent = new FeedbackAgent(j());
        conversation = feedbackAgent.getDefaultConversation();
    }

    /**
     * Binds the current replies list, scrolls to the end and ends the pull-to-refresh animation;
     * reached through STATUS_REFRESH_FINISHED.
     */
    final void refreshReplies() {
        replyAdapter.setItems(replies);
        replyAdapter.notifyDataSetChanged();
        scrollToBottom();
        listView.onRefreshComplete();
    }

    private void initViews(View root) {
        listView = (PullToRefreshListView)root.findViewById(R.id.feedback_item_list);
        // Only a pull from the top of the list triggers a refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new FeedbackRefreshListener(this));
        
        pullListener = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
        pullListener.updateRefreshTime();
        listView.setOnPullEventListener(pullListener);
        
        replyListView = listView.getRefreshableView();
        replyAdapter = new ReplyAdapter(j());
        replyListView.setAdapter(replyAdapter);

        contentEdit = (EditText)root.findViewById(R.id.feedback_content_edit);

        sendButton = (Button)root.findViewById(R.id.feddback_send_button);

        rootLayout = (CustomRelativeLayout)root.findViewById(R.id.main_layout);
        rootLayout.setOnKeyboardChangeListener(new KeyboardVisibilityListener(this));
    }
    
    final void scrollToBottom() {
        // Posting defers the scroll until the list has handled its pending work, so the newly
        // bound last row exists.
        replyListView.post(new ScrollToBottomTask(this));
    }

    private void bindListeners() {
        sendButton.setOnClickListener(new SendClickListener(this));
        contentEdit.addTextChangedListener(new SendTextWatcher(this));
    }

    class ReplyAdapter extends BaseAdapter {
        Context context;
        List items;

        public ReplyAdapter(Context ctx) {
            this.context = ctx;
        }

        public void setItems(List items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return null != items ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String content;
            String dateStr = "";
            int status = 1;
            // Row 0 is always the tip string, stamped with the current time rather than a stored
            // one; status stays 1, so it uses the other-side bubble.
            if (position != 0) {
                if (Reply.class.isInstance(items.get(position))) {
                    Reply reply = (Reply)items.get(position);
                    // The Reply status is used by its enum position; only position 2 is drawn as
                    // the user's own bubble.
                    status = reply.getStatus().ordinal();
                    content = reply.getContent();
                    dateStr = DateTimeUtils.formatMinute(Long.valueOf(reply.getDatetime().getTime()));
                } else {
                    // Non-Reply rows are stored auto-replies built as key---text---time; for
                    // example "ok900---Thanks---900" gives the content "Thanks" and the time 900.
                    content = (String)items.get(position);
                    // Read from the end: the key in front holds the user's own text, which may
                    // itself hold "---".
                    String[] content_time = content.split("---");
                    content = content_time[content_time.length - 2];
                    dateStr = DateTimeUtils.formatMinute(Long.valueOf(content_time[content_time.length - 1]));
                }
            } else {
                content = (String)items.get(position);
                dateStr = DateTimeUtils.currentDateTime();
            }
            
            ReplyViewHolder holder = null;
            // Each row inflates one layout holding both bubbles; the holder is built once, and
            // recycled rows only switch which bubble is visible.
            if (convertView == null) {
                final int resId = R.layout.reply_list_item;
                convertView = LayoutInflater.from(j()).inflate(resId, null);
                holder = createHolder(convertView, status);
                convertView.setTag(holder);
            } else {
                holder = (ReplyViewHolder) convertView.getTag();
            }

            // Status 2 shows the user bubble; every other status, including the tip and stored
            // auto-replies, shows the other side.
            if (status == 2) {
                holder.contentText.setText(content);
                holder.timeText.setText(dateStr);
                holder.userItem.setVisibility(View.VISIBLE);
                holder.salesItem.setVisibility(View.GONE);
            } else {
                holder.salesContentText.setText(content);
                holder.salesTimeText.setText(dateStr);
                holder.userItem.setVisibility(View.GONE);
                holder.salesItem.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        
        /**
         * type is not read; both sets of views are always looked up.
         */
        private ReplyViewHolder createHolder(View convertView,int type) {
            ReplyViewHolder holder = new ReplyViewHolder();
            holder.contentText = (TextView)convertView.findViewById(R.id.reply_user_content);
            holder.timeText = (TextView)convertView.findViewById(R.id.reply_user_time);
            holder.salesContentText = (TextView)convertView.findViewById(R.id.reply_user_content_sales);
            holder.salesTimeText = (TextView)convertView.findViewById(R.id.reply_user_time_sales);
            holder.userItem = convertView.findViewById(R.id.reply_user_item);
            holder.salesItem = convertView.findViewById(R.id.reply_sales_item);
            holder.headerImage = (ImageView)convertView.findViewById(R.id.user_header);
            return holder;
        }
    }

    class ReplyViewHolder {
        TextView contentText;
        TextView timeText;
        TextView salesContentText;
        TextView salesTimeText;
        View userItem;
        View salesItem;
        ImageView headerImage;
    }
    
    final void loadReplies() {
        /* only load replies while the host activity is still alive */
        if (j() == null || j().isFinishing()) {
            return;
        }
        // The old list is also the adapter's items, so clearing it empties what the adapter holds
        // until refreshReplies binds the new copy.
        if (replies != null) {
            replies.clear();
        }
        // A copy, so the tip and stored lines added below never change the conversation's own
        // list.
        replies = new ArrayList(conversation.getReplyList());
        // The welcome is keyed on the last reply: its content followed by its time in
        // milliseconds, so content "hi" at time 900 gives the key "hi900".
        if(replies.size() > 0 && waitingForReply) {
            waitingForReply = false;
            Reply reply = (Reply)replies.get(replies.size() - 1);
            saveFeedbackReply(reply.getContent() + reply.getDatetime().getTime(), 
                    reply.getDatetime().getTime(), reply.getContent());
        }
        List<FeedBackModel> feedbacks = ScanResultStore.loadFeedbacks(j());
        // For each stored auto-reply, finds the first Reply with equal content whose time matches
        // to the minute, and inserts the stored string right after it; a stored reply with no
        // match is left out.
        for (int i = 0; i < feedbacks.size(); i++) {
            FeedBackModel model = feedbacks.get(i);
            for(int j = 0; j < replies.size(); j ++) {
                if(Reply.class.isInstance(replies.get(j))){
                    Reply reply = (Reply)replies.get(j);
                    if(DateTimeUtils.formatMinute(Long.valueOf(model.getTime()))
                            .equals(DateTimeUtils.formatMinute(
                                    Long.valueOf(reply.getDatetime().getTime())))
                                    && model.getContentStr().equals(reply.getContent())){
                        replies.add(j + 1, model.getReplyStr());
                        // Stops after one insertion, so the loop never runs on into the String it
                        // just added.
                        break;
                    }
                }
            }
        }
        // Added last, so the tip becomes row 0 without shifting the indices used while splicing.
        replies.add(0, j().getResources().getString(R.string.feedback_sales_tip));
        handler.sendEmptyMessage(FeedbackHandler.STATUS_REFRESH_FINISHED);
    }
    
    /**
     * key also begins the stored string, which is why getView reads the text and time from the end
     * of the split.
     */
    private void saveFeedbackReply(String key, long time,
            String content) {
        if (needWelcome) {
            needWelcome = false;
            FeedBackModel feedBackModel = new FeedBackModel();
            // Stored as key, then "---", a fixed welcome text, "---" and the time, the format
            // getView splits apart.
            feedBackModel.setReplyStr(key
                    + "---\u8c22\u8c22\u60a8\u7684\u53cd\u9988\uff0c \u6211\u4eec\u4f1a\u57281-3\u4e2a\u5de5\u4f5c\u65e5\u5185\u7ed9\u60a8\u56de\u590d\u3002\u60a8\u7684\u5173\u6ce8\u662f\u6211\u4eec\u8fdb\u6b65\u6700\u5927\u7684\u52a8\u529b\uff0c\u8ba9\u6211\u4eec\u4e00\u8d77\u521b\u9020\u5feb\u4e50\uff01---"
                    + time);
            feedBackModel.setTime(time);
            feedBackModel.setContentStr(content);
            ScanResultStore.saveFeedback(feedBackModel);
        }
    }
}
