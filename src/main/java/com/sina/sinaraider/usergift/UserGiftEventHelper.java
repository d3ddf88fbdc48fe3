/*
 * Drives one gift's receive button and attention status text in an activity. refreshButton turns
 * the six integer flags into a GiftEventState through computeState and styles the button.
 * refreshStatusText then shows or hides the status text from that state and attentionState, and
 * both store the state in a static map. handleClick, reached from initPopups and onAttentionClick,
 * marks or unmarks attention, fetches a card or finds a Tao card through UserGiftManager, with
 * this helper as the callback. The callbacks dismiss the loading dialog, show popups or toasts and
 * pass results on to the optional listeners; mark, unmark and fetch results also update the
 * matching flag and refresh the views.
 */
package com.sina.sinaraider.usergift;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.android.overlay.entity.NestedMap;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.newshtml.BitmapUtils;
import com.sina.sinaraider.sharesdk.AlertDialogBuilder;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;

import java.util.HashMap;

/**
 * Implements both listener interfaces itself. Every request below passes this as its callback, so
 * results return to the override methods in this class.
 */
public class UserGiftEventHelper implements UserGiftListener, GiftStatusListener {

    /**
     * Constant order fixes the ordinals 0 to 5 that stateFromOrdinal maps back, so reordering the
     * constants changes that mapping. refreshButton shows the button for the four card states and
     * hides it for Attention and Attentioned.
     */
    public enum GiftEventState {
        GiftData_Attention, GiftData_HaveLing, GiftData_HaveNotLing, GiftData_PauseLing, GiftData_Tao, GiftData_Attentioned;
    };

    /**
     * Plain holder for share text and URLs. initResultPopup reads its four fields without a guard,
     * so an instance must be set through setShareInfo before initPopups runs. An empty name,
     * imageUrl or content falls back to a default in buildShareModel; webUrl does not.
     */
    public static class ShareInfo {
        public String name;
        public String imageUrl;
        public String webUrl;
        public String content;

        public void set(String name, String imageUrl, String webUrl, String content) {
            this.name = name;
            this.imageUrl = imageUrl;
            this.webUrl = webUrl;
            this.content = content;
        }
    }

    public interface StatusListener {
        void onStatusChanged(String account, String giftId, boolean attention);
    }

    /**
     * Static, so all helper instances and the static saveState and getState share one map, keyed
     * first by gameId and then by giftId as those methods pass them.
     */
    static NestedMap<GiftEventState> eventStates = new NestedMap<>();

    static HashMap<String, Integer> stateCodes = new HashMap<String, Integer>();

    //每次领取完成后, 显示该对话框中的内容
    GiftResultPopup resultPopup;
    /**
     * Shown only for fetch result code 1100. It is created once by initCodePopup, so it stays null
     * until initPopups runs, and before that the 1100 branch shows nothing.
     */
    GiftCodePopup codePopup;

    public UserGiftEventHelper self() {
        return this;
    }

    Activity activity;
    /**
     * Created lazily by ensurePopups. requestCard, requestTaoCard and markOrUnmark use it without
     * a null check, while the callbacks check before dismissing it.
     */
    LoadingDialog loadingDialog;
    TipToast tipToast;

    TextView button;
    TextView statusText;

    UserGiftListener giftListener;
    GiftStatusListener giftStatusListener;

    public ShareInfo shareInfo;

    public String account;

    /**
     * The -1 defaults are replaced by the constructor. attentionState is set to 1 after a mark
     * succeeds and to 0 after an unmark succeeds, and refreshStatusText throws for any other value
     * when no button is bound.
     */
    public int attentionState = -1;
    public int receiveState = -1;
    public int kindFlag = -1;
    public int pauseFlag= -1;
    public int taoFlag= -1;
    public int extraFlag = -1;

    public String gameId;
    public String giftId;
    public String cardId;
    public int type;

    /**
     * Set by refreshButton through computeState, or by refreshStatusText from attentionState when
     * no button is bound. handleClick and saveCurrentState read it, and it stays null until one of
     * those refreshes runs.
     */
    GiftEventState state;

    /**
     * Reads the colour state lists and colours from the activity's resources at once, so activity
     * must be non-null. The notLing argument is stored as pauseFlag, and the int flags are later
     * fed to computeState in the order attentionState, receiveState, kindFlag, pauseFlag, taoFlag,
     * extraFlag.
     */
    public UserGiftEventHelper(Activity activity, UserGiftListener giftListener, GiftStatusListener giftStatusListener, StatusListener statusCallback,
                               String account, String cardId, String giftId, int type, String gameId, int attentionState, int receiveState, int kindFlag, int notLing, int taoFlag, int extraFlag) {
        this.activity = activity;
        this.unreceiveColors = activity.getResources().getColorStateList(R.color.gift_detail_unrecive_txt_selector);
        this.taoColors = activity.getResources().getColorStateList(R.color.gift_detail_tao_txt_selector);
        this.attentionColor = activity.getResources().getColor(R.color.gift_detail_attention);
        this.unattentionColor = activity.getResources().getColor(R.color.gift_detail_unattention);
        this.attentionedDrawable = R.drawable.gift_detail_attentioned;
        this.unattentionDrawable = R.drawable.gift_detail_unattention;
        this.giftListener = giftListener;
        this.giftStatusListener = giftStatusListener;
        this.statusCallback = statusCallback;
        this.account = account;
        this.cardId = cardId;
        this.giftId = giftId;
        this.type = type;
        this.gameId = gameId;
        this.attentionState = attentionState;
        this.receiveState = receiveState;
        this.kindFlag = kindFlag;
        this.pauseFlag = notLing;
        this.taoFlag = taoFlag;
        this.extraFlag = extraFlag;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Builds both popups once, then runs handleClick, so initialising also performs the action for
     * the current state; while state is still null, that call does nothing past ensurePopups.
     */
    protected void initPopups() {
        initResultPopup();
        initCodePopup();
        handleClick();
    }

    /**
     * Takes the same path as any other click: the action depends on state, not on which view was
     * tapped.
     */
    protected void onAttentionClick() {
        handleClick();
    }

    /**
     * ensurePopups runs first because the request methods use loadingDialog unguarded. HaveLing
     * and PauseLing only log, and a null state matches no branch.
     */
    protected void handleClick() {
        ensurePopups();

        if (GiftEventState.GiftData_Attention == state) {
            Log.d("GIFT", "onClick(GiftData_Attention)");
            markOrUnmark();
        } else if (GiftEventState.GiftData_HaveLing == state) {
            Log.d("GIFT", "onClick(GiftData_HaveLing)");
        } else if (GiftEventState.GiftData_HaveNotLing == state) {
            Log.d("GIFT", "onClick(GiftData_HaveNotLing)");
            requestCard();
        } else if (GiftEventState.GiftData_PauseLing == state) {
            Log.d("GIFT", "onClick(GiftData_PauseLing)");
        } else if (GiftEventState.GiftData_Tao == state) {
            Log.d("GIFT", "onClick(GiftData_Tao)");
            requestTaoCard();
        } else if (GiftEventState.GiftData_Attentioned == state){
            Log.d("GIFT", "onClick(GiftData_Attentioned)");
            markOrUnmark();
        }
    }

    /**
     * Called at the end of both refresh methods, except on refreshStatusText's early return when
     * the button is visible.
     */
    protected void saveCurrentState() {
        saveState(gameId, giftId, state);
    }

    public static void saveState(String gameId, String giftId, GiftEventState state) {
        Log.d("GIFT", "saveState(gameId=" + gameId + ", giftId=" + giftId + ", state=" + state);
        eventStates.put(gameId, giftId, state);
    }

    /**
     * A null lookup is logged and returned as is, so callers must handle null.
     */
    public static GiftEventState getState(String gameId, String giftId) {
        GiftEventState state = eventStates.get(gameId, giftId);
        if (state != null) {
            Log.d("GIFT", "getState(gameId=" + gameId + ", giftId=" + giftId + ", state=" + state);
        } else {
            Log.d("GIFT", "getState(gameId=" + gameId + ", giftId=" + giftId + ", state=" + null);
        }
        return state;
    }

    /**
     * Creates each of the two dialog objects only when it is missing, so repeated clicks reuse
     * them.
     */
    protected void ensurePopups() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (tipToast == null) {
            tipToast = new TipToast(activity);
        }
    }

    /**
     * Runs only while resultPopup is null, so the title, status, ids and share model are fixed
     * when it is first created. Later attention changes reach it only through setStatus in the
     * mark and unmark callbacks.
     */
    protected void initResultPopup() {
        if (resultPopup == null) {
            resultPopup = new GiftResultPopup(activity);
            resultPopup.setTitle(cardId);
            resultPopup.setStatus(attentionState);
            resultPopup.setGiftId(giftId);
            resultPopup.setGameId(gameId);
            // buildShareModel fetches and thumbnails the logo bitmap here, once per helper.
            resultPopup.setShareModel(buildShareModel(shareInfo.name, shareInfo.imageUrl, shareInfo.webUrl, shareInfo.content));
            resultPopup.setActionListener(new GiftResultCodeListener(this));
            resultPopup.setWindowListener(new GiftAttentionStateListener(this));
        }
    }

    /**
     * Both handlers are bound to this helper, and like the result popup it is created only once.
     */
    protected void initCodePopup() {
        if (codePopup == null) {
            codePopup = new GiftCodePopup(activity);
            codePopup.setSubmitListener(new GiftCodeSubmitHandler(this));
            codePopup.setWindowListener(new GiftAttentionStateHandler(this));
        }
    }

    /**
     * Empty hook called after refreshButton styles the button: true when the button is shown,
     * false for the two attention states, where it becomes INVISIBLE.
     */
    protected void onButtonStateChanged(boolean visibility, String giftId) {
        //do nothing
    }

    /**
     * Empty hook called from refreshStatusText: true when the status text is shown, false when it
     * is hidden because the button is visible.
     */
    protected void onStatusTextChanged(boolean visibility, String giftId) {
        //do nothing
    }

    /**
     * Created along with the instance and attached to the receive button in bindViews.
     */
    protected View.OnClickListener receiveClickListener = new ReceiveClickListener(this);

    /**
     * Attached to the status text in bindViews.
     */
    protected View.OnClickListener attentionClickListener = new AttentionClickListener(this);

    /**
     * Either view may be null. Only non-null views get a click listener, and a null button changes
     * how refreshStatusText picks the state.
     */
    protected void bindViews(TextView button, TextView statusText) {
        this.button = button;
        this.statusText = statusText;

        if (this.button != null) {
            this.button.setOnClickListener(receiveClickListener);
        }

        if (this.statusText != null) {
            this.statusText.setOnClickListener(attentionClickListener);
        }
    }

    /**
     * Order matters: refreshButton sets state and the button's visibility from the flags, and
     * refreshStatusText then reads both.
     */
    public void bindAndRefresh(TextView button, TextView statusText) {
        bindViews(button, statusText);

        refreshButton();
        refreshStatusText();
    }

    ColorStateList unreceiveColors;
    ColorStateList taoColors;
    int attentionColor;
    int unattentionColor;

    int attentionedDrawable;
    int unattentionDrawable;
    StatusListener statusCallback;

    /**
     * Synchronized on this helper, like refreshButton, so the two refreshes cannot interleave on
     * one instance.
     */
    public synchronized void refreshStatusText() {
        // With no status text bound, state is neither derived nor saved.
        if (statusText == null) {
            return;
        }

        if (button != null) {
            // Hides the button with GONE rather than refreshButton's INVISIBLE, so the check below
            // shows the status text in its place.
            if (GiftEventState.GiftData_Attention == state
                    || GiftEventState.GiftData_Attentioned == state) {
                button.setVisibility(View.GONE);
            }

            int visibility = button.getVisibility();

            // A visible button wins: the status text is hidden and the method returns before the
            // icon update and before saving state. An INVISIBLE button matches neither branch and
            // leaves the text's visibility unchanged.
            if (visibility == View.VISIBLE) {
                statusText.setVisibility(View.GONE);
                onStatusTextChanged(false, giftId);
                return;
            } else if (View.GONE == visibility) {
                statusText.setVisibility(View.VISIBLE);
                onStatusTextChanged(true, giftId);
            }
        } else {
            //detect status: attention or unattention
            if (attentionState == 1) {
                state = GiftEventState.GiftData_Attentioned;
            } else if (attentionState == 0) {
                state = GiftEventState.GiftData_Attention;
            } else {
                throw new IllegalStateException("onAtnClick:Wrong State");
            }
        }

        // Logging only; the branches below read attentionState, not state.
        if (GiftEventState.GiftData_Attentioned == state) {
            String blabel = button == null ? "null" : "exist";
            Log.d("GIFT", "flushAttentionStatus(" + cardId + ", " + giftId + ")->" +
                    "GiftData_Attentioned[5], button[" + blabel + "]");
        } else if (GiftEventState.GiftData_Attention == state) {
            String blabel = button == null ? "null" : "exist";
            Log.d("GIFT", "flushAttentionStatus(" + cardId + ", " + giftId + ")->" +
                    "GiftData_Attention[0], button[" + blabel + "]");
        }

        Drawable drawable;
        // The text, colour and icon follow attentionState. A value of 1 shows the attentioned
        // label and drawable; any other value, including -1 when a button is bound, shows the
        // unattention ones.
        if (attentionState == 1) {
            //onAttentioned
            statusText.setTextColor(attentionColor);
            statusText.setText(R.string.gift_detail_attentioned);
            drawable = activity.getResources().getDrawable(attentionedDrawable);
        } else {
            //onAttention
            statusText.setTextColor(unattentionColor);
            statusText.setText(R.string.gift_detail_unattention);
            drawable = activity.getResources().getDrawable(unattentionDrawable);
        }

        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; without bounds it would draw at zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Places the icon in the top slot, above the text.
        statusText.setCompoundDrawables(null, drawable, null, null);

        //* for remember button status
        saveCurrentState();
    }

    /**
     * With no button bound, no state is computed here, and state is left to refreshStatusText.
     */
    public synchronized void refreshButton() {
        if (button == null) {
            return;
        }

        // The fields go in by position: kindFlag as prohibitTao, pauseFlag as pauseLing, taoFlag
        // as totalCardNum and extraFlag as remainCardNum. Example: flags 0, 0, 0, 0, 5, 2 give
        // HaveNotLing, since fetched is 0, both card counts are non-zero and pauseLing is 0.
        state = computeState(attentionState, receiveState, kindFlag, pauseFlag, taoFlag, extraFlag);

        if (GiftEventState.GiftData_Attention == state) {
            Log.d("GIFT", "flushButtonStatus(" + cardId + ", " + giftId + ")-" + "GiftData_Attention[1]");
            // INVISIBLE keeps the button's space. refreshStatusText later switches it to GONE and
            // shows the status text instead.
            button.setVisibility(View.INVISIBLE);
            onButtonStateChanged(false, giftId);
        } else if (GiftEventState.GiftData_HaveLing == state) {
            Log.d("GIFT", "flushButtonStatus(" + cardId + ", " + giftId + ")-" + "GiftData_HaveLing[2]");
            button.setText(activity.getString(R.string.gift_detail_received_card));
            button.setBackgroundResource(R.drawable.gift_detail_recivecard_back);
            button.setTextColor(activity.getResources().getColor(R.color.gift_detail_recived_txt));
            button.setVisibility(View.VISIBLE);
            onButtonStateChanged(true, giftId);
        } else if (GiftEventState.GiftData_HaveNotLing == state) {
            Log.d("GIFT", "flushButtonStatus(" + cardId + ", " + giftId + ")-" + "GiftData_HaveNotLing[3]");
            button.setText(activity.getString(R.string.gift_detail_unreceive_card));
            button.setBackgroundResource(R.drawable.gift_detail_unrecive_back_selector);
            button.setTextColor(unreceiveColors);
            button.setVisibility(View.VISIBLE);
            onButtonStateChanged(true, giftId);
        } else if (GiftEventState.GiftData_PauseLing == state) {
            Log.d("GIFT", "flushButtonStatus(" + cardId + ", " + giftId + ")-" + "GiftData_PauseLing[4]");
            button.setText(activity.getString(R.string.gift_detail_pause_card));
            button.setBackgroundResource(R.drawable.gift_detail_recivecard_back);
            button.setTextColor(activity.getResources().getColor(R.color.gift_detail_recived_txt));
            button.setVisibility(View.VISIBLE);
            onButtonStateChanged(true, giftId);
        } else if (GiftEventState.GiftData_Tao == state) {
            Log.d("GIFT", "flushButtonStatus(" + cardId + ", " + giftId + ")-" + "GiftData_Tao[5]");
            button.setText(activity.getString(R.string.gift_detail_tao_card));
            button.setBackgroundResource(R.drawable.gift_detail_tao_back_selector);
            button.setTextColor(taoColors);
            button.setVisibility(View.VISIBLE);
            onButtonStateChanged(true, giftId);
        } else if (GiftEventState.GiftData_Attentioned == state) {
            Log.d("GIFT", "flushButtonStatus(" + cardId + ", " + giftId + ")-" + "GiftData_Attentioned[6]");
            button.setVisibility(View.INVISIBLE);
            onButtonStateChanged(false, giftId);
        } else {
            throw new IllegalStateException("flush:Wrong State");
        }

        //* for remember button status
        saveCurrentState();
    }

    /**
     * Without a login it only starts the login flow and returns without fetching.
     */
    protected void requestCard() {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(activity);
        } else {
            // The dialog is dismissed in onGiftFetchReceived or onGiftFetchError.
            loadingDialog.setLoadingText(R.string.request_card_loading_title);
            loadingDialog.show();

            // Only a non-empty giftId sends the fetch, and the result comes back to this helper.
            if (giftId != null && giftId.length() > 0) {
                UserGiftManager.getInstance().fetchGift(giftId, type, this);
            }
        }
    }

    /**
     * Branches on the result code string. 1030 shows an alert, 1100 opens the code popup, 1101
     * starts the captcha flow, and anything else shows the result popup. Only that last branch
     * forwards to giftListener and refreshes the button.
     */
    @Override
    public void onGiftFetchReceived(String account, String giftId, GiftResult gift) {
        Log.d("GIFT", "onGiftFetchReceived:" + account + ", " + giftId + ", " + gift.getRedeemCode());
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }

        if (gift != null && String.valueOf(1030).equalsIgnoreCase(gift.getResultCode())) {
            AlertDialogBuilder alert = new AlertDialogBuilder(activity);
            alert.create().show();
        } else if (gift != null && String.valueOf(1100).equalsIgnoreCase(gift.getResultCode())) {
            if (codePopup != null) {
                codePopup.setGift(gift);
                codePopup.showPopup();
            }
        } else if (gift != null && String.valueOf(1101).equalsIgnoreCase(gift.getResultCode())) {
            geetestCaptcha.b(captchaId);
            // CaptchaTask runs its first step off the UI thread and shows the dialog only when
            // that step returns a status of 1.
            new CaptchaTask().execute();
        } else {
            if (resultPopup != null && gift != null) {
                resultPopup.setGift(gift);
                resultPopup.showPopup();
            }

            if (giftListener != null) {
                giftListener.onGiftFetchReceived(account, giftId, gift);
            }

            // Example: a successful gift sets receiveState to 1, so computeState in refreshButton
            // takes the fetched branch and shows the HaveLing label. A failed gift leaves
            // receiveState alone, and the button's state is recomputed unchanged.
            if (gift.isSuccess()) {
                receiveState = 1;
            }

            refreshButton();
        }
    }

    /**
     * Leaves receiveState and the button untouched; it only dismisses the dialog and forwards the
     * error.
     */
    @Override
    public void onGiftFetchError(String account, String giftId) {
        Log.d("GIFT", "onGiftFetchError:" + account + ", " + giftId);

        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }

        if (giftListener != null) {
            giftListener.onGiftFetchError(account, giftId);
        }
    }

    private String captchaId = "YOUR_GEETEST_CAPTCHA_ID";

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, so the dialog is
     * built and shown only on the UI thread.
     */
    class CaptchaTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            int statusCode = geetestCaptcha.b();
            return statusCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The Integer result is unboxed for the comparison. Only 1 goes on to configure and
            // show the dialog.
            if (result == 1) {
                geetestConfig.a(captchaId);
                geetestConfig.b(geetestCaptcha.a());
                // Wraps the activity with AppBaseTheme so the dialog is created with that theme.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.AppBaseTheme);
                geetestConfig.a(contextThemeWrapper);
                showGeetest(geetestConfig);
            }
        }
    }

    /**
     * One captcha object and one config per helper, reused by the 1101 branch and by every
     * CaptchaTask run.
     */
    private com.geetest.sdk.c geetestCaptcha = new com.geetest.sdk.c();
    private com.geetest.sdk.j geetestConfig = new com.geetest.sdk.j();

    /**
     * A GeetestCallbackHolder bound to this helper is attached before the dialog is shown.
     */
    public void showGeetest(com.geetest.sdk.j geetestConfig) {
        com.geetest.sdk.d geetestDialog = com.geetest.sdk.d.a(geetestConfig);
        geetestDialog.a(new GeetestCallbackHolder(this));
        geetestDialog.show();
    }

    /**
     * Unlike requestCard, no login check comes first. ensurePopups must already have run, because
     * loadingDialog is used unguarded. Results arrive in onGiftFindReceived or onGiftFindError.
     */
    protected void requestTaoCard() {
        loadingDialog.setLoadingText(R.string.tao_card_loading_title);
        loadingDialog.show();
        if (giftId != null && giftId.length() > 0) {
            UserGiftManager.getInstance().taoGift(giftId, type, this);
        }
    }

    /**
     * Unlike the fetch callback, there is no result-code branching, and neither receiveState nor
     * the button changes; only the result popup and the listener see the gift.
     */
    @Override
    public void onGiftFindReceived(String account, String giftId, GiftResult gift) {
        Log.d("GIFT", "onGiftFindReceived:" + account + ", " + giftId + ", " + gift);

        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }

        if (resultPopup != null && gift != null) {
            resultPopup.setGift(gift);
            resultPopup.showPopup();
        }

        if (giftListener != null) {
            giftListener.onGiftFindReceived(account, giftId, gift);
        }
    }

    /**
     * Mirrors onGiftFetchError for the find request: it dismisses the dialog and forwards the
     * error.
     */
    @Override
    public void onGiftFindError(String account, String giftId) {
        Log.d("GIFT", "onGiftFindError:" + account + ", " + giftId);

        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }

        if (giftListener != null) {
            giftListener.onGiftFindError(account, giftId);
        }
    }

    /**
     * Empty hook run after the loading dialog shows and just before the unmark request is sent.
     */
    protected void beforeUnmark() {

    }

    /**
     * Empty hook run after the loading dialog shows and just before the mark request is sent.
     */
    protected void beforeMark() {

    }

    /**
     * Login is required first, as in requestCard. An attentionState of 1 sends an unmark; any
     * other value, including -1, sends a mark.
     */
    protected void markOrUnmark() {
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(activity);
        } else {
            loadingDialog.setLoadingText(R.string.attention_loading_title);
            loadingDialog.show();
            if (attentionState == 1) {
                beforeUnmark();
                UserGiftManager.getInstance().unMarkGiftOfGame(giftId, gameId, this);
            } else {
                beforeMark();
                UserGiftManager.getInstance().markGiftOfGame(giftId, gameId, this);
            }
        }
    }

    /**
     * Example: with attentionState 0, a tap is followed by a successful mark. attentionState
     * becomes 1, the result popup's status follows it, and refreshStatusText switches to the
     * attentioned label and icon.
     */
    @Override
    public void onGiftMarkSuccess(String account, String gameId, String giftId) {
        Log.d("GIFT", "onGiftMarkSuccess:" + account + ", " + gameId + ", " + giftId);

        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }

        if (tipToast != null) {
            tipToast.setText("关注成功，该游戏有礼包上架会提醒").show();
        }

        if (giftStatusListener != null) {
            giftStatusListener.onGiftMarkSuccess(account, gameId, giftId);
        }

        attentionState = 1;
        if (resultPopup != null) {
            resultPopup.setStatus(attentionState);
        }

        refreshStatusText();
    }

    /**
     * A failure only dismisses the dialog and forwards the result: there is no toast, and
     * attentionState and the status text stay as they were.
     */
    @Override
    public void onGiftMarkFailure(String account, String gameId, String giftId) {
        Log.d("GIFT", "onGiftMarkFailure:" + account + ", " + gameId + ", " + giftId);

        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }

        if (giftStatusListener != null) {
            giftStatusListener.onGiftMarkFailure(account, gameId, giftId);
        }
    }

    /**
     * Sets attentionState back to 0, so the next markOrUnmark sends a mark again.
     */
    @Override
    public void onGiftUnMarkSuccess(String account, String gameId, String giftId) {
        Log.d("GIFT", "onGiftUnMarkSuccess:" + account + ", " + gameId + ", " + giftId);

        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }

        if (tipToast != null) {
            tipToast.setText("取消关注，不再收到该游戏礼包上架提醒").show();
        }

        if (giftStatusListener != null) {
            giftStatusListener.onGiftUnMarkSuccess(account, gameId, giftId);
        }

        attentionState = 0;
        if (resultPopup != null) {
            resultPopup.setStatus(attentionState);
        }

        refreshStatusText();
    }

    @Override
    public void onGiftUnMarkFailure(String account, String gameId, String giftId) {
        Log.d("GIFT", "onGiftUnMarkFailure:" + account + ", " + gameId + ", " + giftId);

        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }

        if (giftStatusListener != null) {
            giftStatusListener.onGiftUnMarkFailure(account, gameId, giftId);
        }
    }

    /**
     * Compares against each constant's ordinal in turn. Example: 4 gives GiftData_Tao, while
     * anything outside 0 to 5, such as 6 or -1, gives null.
     */
    public static GiftEventState stateFromOrdinal(int ordinal) {
        if (GiftEventState.GiftData_Attention.ordinal() == ordinal) {
            return GiftEventState.GiftData_Attention;
        }

        if (GiftEventState.GiftData_HaveLing.ordinal() == ordinal) {
            return GiftEventState.GiftData_HaveLing;
        }

        if (GiftEventState.GiftData_HaveNotLing.ordinal() == ordinal) {
            return GiftEventState.GiftData_HaveNotLing;
        }

        if (GiftEventState.GiftData_PauseLing.ordinal() == ordinal) {
            return GiftEventState.GiftData_PauseLing;
        }

        if (GiftEventState.GiftData_Tao.ordinal() == ordinal) {
            return GiftEventState.GiftData_Tao;
        }

        if (GiftEventState.GiftData_Attentioned.ordinal() == ordinal) {
            return GiftEventState.GiftData_Attentioned;
        }

        return null;
    }

    /**
     * Priority order: received (fetched 1) wins. Next, totalCardNum 0, or remainCardNum 0, goes to
     * the attention states when prohibitTao is 1 and to Tao otherwise. Otherwise pauseLing 1 gives
     * PauseLing, else HaveNotLing. For example, (attentioned 1, fetched 0, prohibitTao 1, pauseLing
     * 0, totalCardNum 1, remainCardNum 0) gives Attentioned. The inner fetched check can never be
     * true because the first branch already took that case.
     */
    public static GiftEventState computeState(int attentioned, int fetched, int prohibitTao, int pauseLing, int totalCardNum, int remainCardNum) {
        // Every branch below assigns retState, so a non-null state is returned for any input.
        GiftEventState retState = null;

        // Example: fetched 1 gives HaveLing whatever the other five values are.
        if (1 == fetched) {
            retState = GiftEventState.GiftData_HaveLing;
        } else if (totalCardNum == 0) {
            if (1 == prohibitTao) {
                retState = 1 == attentioned ? GiftEventState.GiftData_Attentioned : GiftEventState.GiftData_Attention;
            } else {
                retState = GiftEventState.GiftData_Tao;
            }
        } else if (remainCardNum != 0) {
            if (1 == fetched) {
                retState = GiftEventState.GiftData_HaveLing;
            } else if (1 == pauseLing) {
                retState = GiftEventState.GiftData_PauseLing;
            } else {
                retState = GiftEventState.GiftData_HaveNotLing;
            }
        } else {
            if (1 == prohibitTao) {
                retState = 1 == attentioned ? GiftEventState.GiftData_Attentioned : GiftEventState.GiftData_Attention;
            } else {
                retState = GiftEventState.GiftData_Tao;
            }
        }
        return retState;
    }

    /**
     * The title falls back from name to the app name in single-game mode, and otherwise to the app
     * name plus 礼包. The content falls back to the title, and the image URL to the app_logo_url
     * resource. webUrl is passed through unchanged, even when null or empty.
     */
    protected ShareSelectModel buildShareModel(String name, String imageUrl, String webUrl, String content) {
        String shareTitle = "";

        if (name != null && name.length() != 0) {
            shareTitle = name;
        } else if (ConfigurationManager.getInstance().isSingleGame()) {
            String appName = activity.getResources().getString(R.string.app_name);
            // Example: an app name of ABC攻略 gives index 3 and the title ABC礼包. If 攻略 is missing
            // (index -1) or starts the name (index 0), the whole app name is used.
            int index = appName.lastIndexOf("攻略");
            if (index > 0) {
                shareTitle = appName.substring(0, index) + "礼包";
            } else {
                shareTitle = appName;
            }
        } else {
            shareTitle = activity.getResources().getString(R.string.app_name) + "礼包";
        }

        String sharecontent = "";

        if (content != null && content.length() != 0) {
            sharecontent = content;
        } else {
            sharecontent = shareTitle;
        }

        String shareLogoUrl = "";
        if (imageUrl != null && imageUrl.length() != 0) {
            shareLogoUrl = imageUrl;
        } else {
            shareLogoUrl = activity.getResources().getString(R.string.app_logo_url);
        }

        // The logo and the image URL both fall back to the resource logo URL.
        Bitmap shareLogo = null;
        if (!TextUtils.isEmpty(shareLogoUrl)) {
            Bitmap logo = FrescoManager.getInstance().fetchBitmapByUrl(shareLogoUrl);
            shareLogo = BitmapUtils.createThumbnail(logo);
        }

        ShareSelectModel model = new ShareSelectModel();
        model.setTitle(shareTitle);
        model.setContent(sharecontent);
        model.setImgUrl(shareLogoUrl);
        model.setImage(shareLogo);
        model.setWeb_url(webUrl);

        return model;
    }
}
