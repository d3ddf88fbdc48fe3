/*
 * Shows the outcome of a card claim in a centered popup and, when it closes, follows or unfollows
 * the gift according to a checkbox. Callers set the result, title, status and ids before binding.
 * initView looks up every view, then bindView fills the text rows, card table and buttons from the
 * result through private helpers and sets the box from status. Nested listeners handle copying to
 * the clipboard, sharing through a CardReceiveDialog, the retry action and closing. onDismissed
 * compares the box with status and calls markGift or unmarkGift, whose outcomes reach
 * UserGiftManager through GiftMarkCallbackImpl.
 */
package com.sina.sinaraider.usergift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.windowattacher.CenterPopupAttacher;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.CardReceiveDialog;

/**
 * 卡券领取结果浮窗，在领取成功或失败时给出提示
 * 
 */
public class GiftResultPopup extends CenterPopupAttacher {

    /**
     * Shown by fillSuccessOrFailure only when the claim succeeded.
     */
    protected String title;

    /**
     * Only 1 counts as followed: it starts the box checked and is the baseline onDismissed
     * compares against. The default -1, like any other value, starts the box unchecked.
     */
    protected int status = -1;

    /**
     * These ids are what markGift or unmarkGift receive when the popup is dismissed.
     */
    protected String giftId;

    protected String gameId;

    protected ShareSelectModel shareModel;

    /**
     * Must be set before bindView, which reads it without a null check.
     */
    protected GiftCodeResult gift;

    protected TextView titleView;
    protected TextView nameView;

    protected View mainPanel;
    protected TextView content0View;
    protected TextView content1View;
    protected TextView content2View;

    protected View table1View;
    protected View table2View;

    protected TextView cardNumView;
    protected Button cardNumButton;
    protected TextView pwdNumView;
    protected Button pwdButton;

    protected TextView exchangeNumView;
    protected Button exchangeButton;

    protected Button retryButton;
    protected Button shareButton;
    protected Button closeButton;
    
    protected View markLayout;
    /**
     * Its state at dismissal, compared with status, decides whether a mark or unmark request is
     * sent.
     */
    protected CheckBox markCheckBox;
    /**
     * Becomes true only when bindView filled the popup; while false, onDismissed sends nothing, so
     * a result that was never shown cannot change the follow state.
     */
    protected boolean shown = false;

    protected View panel2;
    protected TextView content21View;
    protected Button confirmButton;

    protected String successText;
    protected String successRedeemText;
    protected String failureText;
    protected String failureRedeemText;
    protected String linghaoHint1;
    protected String linghaoHint2;
    protected String taohaoHint;

    public GiftResultPopup(Activity activity) {
        this(activity, R.layout.user_gift_popupwindow);
    }

    private GiftResultPopup(Activity activity, int layoutId) {
        super(activity, R.layout.user_gift_popupwindow);

        // The texts are read from the activity's resources once, at construction;
        // fillSuccessOrFailure shows the two failure texts on a failed claim.
        successText = activity.getString(R.string.gift_linghao_success);
        successRedeemText = activity.getString(R.string.gift_taohao_success);
        failureText = activity.getString(R.string.gift_linghao_failure);
        failureRedeemText = activity.getString(R.string.gift_taohao_failure);
        linghaoHint1 = activity.getString(R.string.gift_linghao_hint1); 
        linghaoHint2 = activity.getString(R.string.gift_linghao_hint2);
        taohaoHint = activity.getString(R.string.gift_taohao_hint);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setShareModel(ShareSelectModel shareModel) {
        this.shareModel = shareModel;
    }

    public void setGift(GiftCodeResult gift) {
        this.gift = gift;
    }

    /**
     * Receives the result type when the retry button is clicked; while null, the click does
     * nothing.
     */
    protected OnGiftActionListener actionListener;

    /**
     * The close button calls this after dismissing, and only when it is non-null.
     */
    protected OnPopupCloseListener closeListener;

    public void setActionListener(OnGiftActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void initView(View parent) {

        // Lookups only; the helpers later use these fields without null checks, so each id must
        // exist in the layout.
        titleView = (TextView) parent.findViewById(R.id.pop_title);

        nameView = (TextView) parent.findViewById(R.id.pop_name);

        mainPanel = parent.findViewById(R.id.popup_window1);

        content0View = (TextView) parent.findViewById(R.id.pop_content0);
        content1View = (TextView) parent.findViewById(R.id.pop_content1);
        content2View = (TextView) parent.findViewById(R.id.pop_content2);

        table1View = parent.findViewById(R.id.pop_table1);
        table2View = parent.findViewById(R.id.pop_table2);

        cardNumView = (TextView) parent.findViewById(R.id.pop_column_card_num);
        cardNumButton = (Button) parent.findViewById(R.id.pop_column_card_btn);

        pwdNumView = (TextView) parent.findViewById(R.id.pop_column_pwd_num);
        pwdButton = (Button) parent.findViewById(R.id.pop_column_pwd_btn);

        exchangeNumView = (TextView) parent.findViewById(R.id.pop_column_exchange_num);
        exchangeButton = (Button) parent.findViewById(R.id.pop_column_exchange_btn);

        retryButton = (Button) parent.findViewById(R.id.pop_button_again);
        shareButton = (Button) parent.findViewById(R.id.pop_button_share);
        closeButton = (Button) parent.findViewById(R.id.close_icon);
        
        markLayout = parent.findViewById(R.id.mark_layout);
        markCheckBox = (CheckBox) parent.findViewById(R.id.markbox);

        panel2 = parent.findViewById(R.id.popup_window2);

        content21View = (TextView) parent.findViewById(R.id.pop_content21);

        confirmButton = (Button) parent.findViewById(R.id.pop_button_confirm);
    }

    /**
     * Shows the result panel and hides the second panel; the gift argument is not read.
     */
    private void showPanel(View panel, View panel2, GiftCodeResult gift) {
        panel.setVisibility(View.VISIBLE);
        panel2.setVisibility(View.GONE);
    }

    /**
     * On success the second view is shown with the popup title, and the first view gets the same
     * congratulation text for both type 101101 and type 102102. On failure the second view is
     * hidden and the first view gets the failure text for its type. Any other type leaves the
     * first view's text unchanged.
     */
    private void fillSuccessOrFailure(TextView content0View, TextView content21View, GiftCodeResult gift) {
        if (gift.isSuccess()) {
            content21View.setVisibility(View.VISIBLE);
            content21View.setText(this.title);
            if (102102 == gift.getUg_type()) {
                content0View.setText("恭喜成功领取：");
            } else if (101101 == gift.getUg_type()) {
                content0View.setText("恭喜成功领取：");
            }
        } else {
            content21View.setVisibility(View.GONE);
            if (102102 == gift.getUg_type()) {
                content0View.setText(failureRedeemText);
            } else if (101101 == gift.getUg_type()) {
                content0View.setText(failureText);
            }
        }
    }

    /**
     * The row appears only for a successful type 101101 result, as a fixed prefix followed by a
     * clickable MyGiftLinkSpan. LinkMovementMethod is required for the span to receive taps. A
     * failure or type 102102 hides the row; any other successful type leaves its visibility
     * unchanged.
     */
    private void fillMyGiftLink(TextView content1View, GiftCodeResult gift) {
        if (!gift.isSuccess()) {
            content1View.setVisibility(View.GONE);
        } else if (102102 == gift.getUg_type()) {
            content1View.setVisibility(View.GONE);
        } else if (101101 == gift.getUg_type()) {
            content1View.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder("兑换码已保存至  ");
            this.appendSpan(builder, "我的卡箱", new MyGiftLinkSpan(this));
            content1View.setText(builder);
            content1View.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * On failure the row shows the server message, or is hidden when the message is null or empty.
     * On success, type 102102 gets a fixed notice. For type 101101, the invalid time is coloured
     * orange between two fixed texts, so "24" becomes prefix + orange "24" + suffix; an empty time
     * hides the row.
     */
    private void fillInvalidTime(TextView content2View, GiftCodeResult gift) {
        if (!gift.isSuccess()) {
            if (gift.getMessage() != null && gift.getMessage().length() > 0) {
                content2View.setVisibility(View.VISIBLE);
                content2View.setText(gift.getMessage());
            } else {
                content2View.setVisibility(View.GONE);
            }
        } else if (102102 == gift.getUg_type()) {
            content2View.setVisibility(View.VISIBLE);
            content2View.setText("淘到的号不保证一定能兑换，请多尝试");
        } else if (101101 == gift.getUg_type()) {
            String time = gift.getInvalidtime();
            if (time != null && time.length() > 0) {
                content2View.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder("请尽快使用，否则");
                this.appendSpan(builder, time, new ForegroundColorSpan(Color.parseColor("#FC6E0E")));
                builder.append("小时后进入淘号库");
                content2View.setText(builder);
            } else {
                content2View.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the other helpers, this ignores success. Area "S1" is shown as the fixed label
     * followed by "S1", and a null or empty area hides the row.
     */
    private void fillArea(TextView content2View, GiftCodeResult gift) {
        String area = gift.getArea();
        if (area != null && area.length() > 0) {
            content2View.setVisibility(View.VISIBLE);
            content2View.setText("区服：" + area);
        } else {
            content2View.setVisibility(View.GONE);
        }
    }

    /**
     * A failure hides both tables. On success, a non-empty password selects the two-row table with
     * the redeem code and the password, each with its own copy button. A null or empty password
     * selects the single-row table with just the redeem code, so password "" with code "X9" shows
     * table2 holding "X9".
     */
    private void fillCardColumns(View table1View, View table2View, TextView cardNumView, TextView pwdNumView,
            TextView exchangeNumView, Button cardNumButton, Button pwdButton, Button exchangeButton, GiftCodeResult gift) {

        if (!gift.isSuccess()) {
            table1View.setVisibility(View.GONE);
            table2View.setVisibility(View.GONE);
        } else {

            String password = gift.getPassword();
            String redeemCode = gift.getRedeemCode();
            if (password != null && password.length() > 0) {
                table1View.setVisibility(View.VISIBLE);
                table2View.setVisibility(View.GONE);
                cardNumView.setText(redeemCode);
                pwdNumView.setText(password);
                cardNumButton.setOnClickListener(new CopyClickListener(this.getActivity(), "卡号", redeemCode));
                pwdButton.setOnClickListener(new CopyClickListener(this.getActivity(), "密码", password));
            } else {
                table1View.setVisibility(View.GONE);
                table2View.setVisibility(View.VISIBLE);
                exchangeNumView.setText(redeemCode);
                exchangeButton.setOnClickListener(new CopyClickListener(this.getActivity(), "兑换码", redeemCode));
            }
        }
    }

    /**
     * Share and close are shown in every case. Retry appears only for a successful type 102102
     * result and carries that type to the action listener; every other case hides it.
     */
    private void setupButtons(Button shareButton, Button retryButton, Button closeButton, GiftCodeResult gift) {
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new ShareClickListener());

        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new CloseClickListener());

        if (!gift.isSuccess()) {
            retryButton.setVisibility(View.GONE);
        } else if (102102 == gift.getUg_type()) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new ActionClickListener(gift.getUg_type()));
        } else {
            retryButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindView(View parent) {
        // Binds only when the claim succeeded or carries a non-empty message; otherwise no view
        // changes and shown stays false.
        if (gift.isSuccess() || (gift.getMessage() != null && gift.getMessage().length() != 0)) {
            this.showPanel(this.mainPanel, this.panel2, gift);
            this.fillSuccessOrFailure(this.titleView, this.nameView, gift);
            this.fillMyGiftLink(this.content0View, gift);
            this.fillInvalidTime(this.content1View, gift);
            this.fillArea(this.content2View, gift);
            this.fillCardColumns(this.table1View, this.table2View, this.cardNumView, this.pwdNumView,
                    this.exchangeNumView, this.cardNumButton, this.pwdButton, this.exchangeButton, gift);
            this.setupButtons(this.shareButton, this.retryButton, this.closeButton, gift);
            // The box shows whether the game's gifts are followed; closing follows or unfollows
            // as it is left.
            this.markCheckBox.setChecked(this.status == 1);
            // Set last, once the box reflects status, so onDismissed compares against a bound
            // state.
            this.shown = true;
        }
    }

    /**
     * Mark the gift.
     * 
     * @param giftId
     *            Gift Id
     * @param gameId
     *            Game Id
     */
    public void markGift(String giftId, String gameId) {
        // The outcome comes back through GiftMarkCallbackImpl, which dispatches it to
        // UserGiftManager tagged "attentionGift".
        UserGiftManager.getInstance().markGiftOfGame(giftId, gameId, new GiftMarkCallbackImpl(this));
    }

    /**
     * The share panel takes the popup's place.
     */
    void prepareShare() {
        dismiss();
    }

    public void unmarkGift(String giftId, String gameId) {
        // Mirror of markGift; GiftMarkCallbackImpl tags the outcome "cancelAttention".
        UserGiftManager.getInstance().unMarkGiftOfGame(giftId, gameId, new GiftMarkCallbackImpl(this));
    }

    /**
     * Spans exactly the appended text: with a builder length of 8 before appending a 4-character
     * string, the span covers 8 to 12. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later, such as
     * the suffix in fillInvalidTime, uncoloured.
     */
    protected void appendSpan(SpannableStringBuilder builder, CharSequence str, CharacterStyle sets) {
        int first = builder.length();
        builder.append(str);
        builder.setSpan(sets, first, first + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Marking or unmarking happens only after dismissal, only when shown is true and the box was
     * changed.
     */
    @Override
    protected void onDismissed() {
        super.onDismissed();
        // Example: status 1 and an unchecked box sends unmarkGift; status -1 and a checked box
        // sends markGift; a box matching the baseline sends nothing.
        if (this.shown && this.markCheckBox.isChecked() != (this.status == 1)) {
            if (this.markCheckBox.isChecked()) {
                this.markGift(this.giftId, this.gameId);
            } else {
                this.unmarkGift(this.giftId, this.gameId);
            }
        }
    }

    public interface OnGiftActionListener {

        void onAction(int type);
    }

    public interface OnPopupCloseListener {

        void onClose();
    }

    /**
     * Copies one value; the label appears in the log line and in the toast text.
     */
    class CopyClickListener implements View.OnClickListener {

        Activity activity;

        String label;

        String text;

        public CopyClickListener(Activity activity, String label, String text) {
            this.activity = activity;
            this.label = label;
            this.text = text;
        }

        @Override
        public void onClick(View v) {
            // A null or finishing activity means no copy and no toast.
            if (activity != null && !activity.isFinishing()) {
                Log.d("GIFT", "onCopyClick(" + this.label + ")");
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(this.text);
                Toast.makeText(activity, "已将当前" + this.label + "复制到剪贴板", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Holds the type chosen in setupButtons; actionListener is read at click time, so a listener
     * set after binding still receives it.
     */
    class ActionClickListener implements View.OnClickListener {

        int action;

        public ActionClickListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onAction(this.action);
            }
        }

    }

    class ShareClickListener implements View.OnClickListener {

        /**
         * Outer popup reference, reachable from whatever holds this listener, such as the
         * ShareDetailTask created in onClick.
         */
        final GiftResultPopup controller = GiftResultPopup.this;

        public ShareClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Sharing runs as a ShareDetailTask handed to a CardReceiveDialog rather than
            // directly.
            new CardReceiveDialog(GiftResultPopup.this.getActivity(), new ShareDetailTask(this));
        }
    }

    class CloseClickListener implements View.OnClickListener {

        public CloseClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Closes the popup, then notifies closeListener only when one is set.
            dismiss();
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    }

}
