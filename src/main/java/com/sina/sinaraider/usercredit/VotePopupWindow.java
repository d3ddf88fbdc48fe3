/*
 * A popup with agree and disagree buttons for one answer that sends a vote request and reports the
 * result to QaManager. Each tap passes through gates first: busy drops it, and while voteEnabled
 * is false the tap starts login or, for a logged-in user, a CardReceiveDialog whose callback
 * enables voting. An accepted tap sets busy, sends the request built from the flags as they stood,
 * and then toggles the flags locally. Any reply clears busy. An error puts the old flags back,
 * while a success with result "200" redraws the icons, notifies QaManager and dismisses the popup.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.IRequestCallBack;
import com.sina.engine.base.request.callback.Result;
import com.sina.sinagame.windowattacher.PopupAttacher;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.AnswerPraiseOrCaiRequestModel;
import com.sina.sinaraider.returnmodel.VoteReturnModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * updateVoteIcons and onClick use the views looked up in initView without a null check on the
 * icons, so initView must have run before them.
 */
public class VotePopupWindow extends PopupAttacher implements View.OnClickListener {

    ImageView agreeIcon;
    ImageView disagreeIcon;
    TextView agreeText;
    TextView disagreeText;
    /**
     * questionId and answerId are only passed on to QaManager; the vote request itself carries
     * newsId alone.
     */
    String questionId;
    String answerId;
    String newsId;
    /**
     * onClick keeps agreed and disagreed from both being true; if both were set, updateVoteIcons
     * would show the agreed state.
     */
    boolean agreed;
    boolean disagreed;
    /**为false时点击投票按钮只会触发登录或领取金卡流程*/
    boolean voteEnabled=false;
    /**为true时屏蔽投票点击*/
    boolean busy=false;
    
    int rowIndex;
    
    int columnIndex;

    /** The answer's counts after the last vote, as the server gave them. */
    int agreeCount;
    /**
     * Paired with agreeCount; both are overwritten by every VoteReturnModel success reply, even
     * when its result is not "200".
     */
    int combatCount;

    public VotePopupWindow(Activity context) {
        // Uses the default vote_windowattacher layout; updateVoteIcons skips the labels when
        // either text view is missing from a layout.
        this(context,R.layout.vote_windowattacher);
    }

    public VotePopupWindow(Activity context,int textLayoutId) {
        super(context, textLayoutId);
    }

    /**
     * Sets the vote target and starting state; call before the view attaches, because
     * bindView draws the icons from these flags.
     */
    public void setVoteInfo(String qId, String aId, String newsId, boolean isAgreed, boolean isDisagreed) {
        this.questionId = qId;
        this.answerId = aId;
        this.newsId = newsId;
        this.agreed = isAgreed;
        this.disagreed = isDisagreed;
    }

    @Override
    public void initView(View contentView){
        // A tap on the outer animation layout closes the popup without voting.
        contentView.findViewById(R.id.popup_animation_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agreeIcon = (ImageView) contentView.findViewById(R.id.iv_agreed);
        agreeIcon.setOnClickListener(this);
        disagreeIcon = (ImageView) contentView.findViewById(R.id.iv_noagreed);
        disagreeIcon.setOnClickListener(this);
        agreeText = (TextView) contentView.findViewById(R.id.agreeText);
        disagreeText = (TextView) contentView.findViewById(R.id.disagreeText);
    }
    

    @Override
    public void bindView(View contentView) {
        updateVoteIcons();
    }

    /**
     * [根据当前状态设置正确的图标]
     */
    protected void updateVoteIcons() {
        if (!agreed && !disagreed) {
            agreeIcon.setImageResource(R.drawable.excellent_gray_up);
            disagreeIcon.setImageResource(R.drawable.excellent_gray_down);
            // The labels change only when both text views exist, but the icons are set in every
            // case.
            if(agreeText != null && disagreeText != null){
                agreeText.setText("赞同");
                disagreeText.setText("反对");
            }
            
        } else if (agreed) {
            agreeIcon.setImageResource(R.drawable.excellent_blue_up);
            disagreeIcon.setImageResource(R.drawable.excellent_gray_down);
            if(agreeText != null && disagreeText != null){
                agreeText.setText("已赞同");
                disagreeText.setText("反对");
            }
        } else {
            agreeIcon.setImageResource(R.drawable.excellent_gray_up);
            disagreeIcon.setImageResource(R.drawable.excellent_blue_down);
            if(agreeText != null && disagreeText != null){
                agreeText.setText("赞同");
                disagreeText.setText("已反对");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While busy is true (a vote is being sent), every tap is ignored; the request's answer
        // resets it.
        if (busy) {
            return;
        }
        int id = v.getId();
        if (R.id.iv_agreed == id) {
                // Voting stays locked until the card dialog's callback sets voteEnabled; this tap
                // only starts login or that dialog and sends nothing, so the user must tap again.
                if(!voteEnabled){
                    UserManager um = UserManager.getInstance();
                    if(!um.isLogin()){
                        um.doLogin(getActivity());
                    }else{
                        //展示领取金卡dialog
                    	new CardReceiveDialog(getActivity(),new Runnable() {
	    					
	    					@Override
	    					public void run() {
	    						// Runs from CardReceiveDialog, and only after it has run can a
	    						// later tap reach the vote request.
	    						VotePopupWindow.this.voteEnabled=true;
	    					}
	    				});
                    }
                    return;
                }
                // The request reads the flags before they toggle; its success reports the vote.
                busy = true;
                submitAgreeVote();
                // Example: with agreed=false and disagreed=true, submitAgreeVote sends type 1, and
                // these lines then leave agreed=true and disagreed=false.
                agreed = !agreed;
                if (disagreed) {
                    // This is reached only when disagreed is true, so it always clears it.
                    disagreed = disagreed ? false : true;
                }
        } else if (R.id.iv_noagreed == id) {
                if(!voteEnabled){
                    UserManager um = UserManager.getInstance();
                    if(!um.isLogin()){
                        um.doLogin(getActivity());
                    }else{
                        //展示领取金卡dialog
                    	new CardReceiveDialog(getActivity(),new Runnable() {
	    					
	    					@Override
	    					public void run() {
	    						VotePopupWindow.this.voteEnabled=true;
	    					}
	    				});
                    }
                    return;
                }
                // Same order as for agree: the request reads disagreed before it flips, and agreed
                // is cleared afterwards.
                busy = true;
                submitDisagreeVote();
                disagreed = !disagreed;
                if (agreed) {
                    agreed = agreed ? false : true;
                }
        }
    }
    
    /**
     * 提交赞同投票的请求，如果失败则提示错误信息，如果成功才更新UI
     */
    protected void submitAgreeVote() {
        // Type 1 adds the agree and type 0 withdraws it, decided from agreed before onClick
        // toggles it.
        int type = 0;
        if (!agreed) {
            type = 1;
        }
        if (type == 1) {
            LogUtils.d("VWA", "调赞同确定接口");
        } else {
            LogUtils.d("VWA", "调赞同取消接口");
        }
        // A new request is built on each call: GET, common params added, caching and cache saving
        // off, timeout 20, and the reply parsed as one VoteReturnModel object.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setAddCommonParams(true)
                .setCacheable(false).setSaveCache(false).setTimeout(20)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(VoteReturnModel.class);
        AnswerPraiseOrCaiRequestModel m = new AnswerPraiseOrCaiRequestModel(ApiConstants.REQUEST_URL,
                ApiConstants.ACTION_ANSWER_PRAISE);
        m.setNewsid(newsId);
        if (type != 0) {
            m.setType(1);
        } else {
            m.setType(0);
        }
        // The flags before the tap toggles them, put back if the vote fails.
        final boolean wasAgreed = agreed;
        final boolean wasDisagreed = disagreed;
        // Login credentials are attached only for a logged-in user; otherwise the request is sent
        // without them.
        boolean isLogin = UserManager.getInstance().isLogin();
        if (isLogin) {
            m.setGtoken(UserManager.getInstance().getCurrentGtoken()); 
            m.setGuid(UserManager.getInstance().getCurrentGuid());
            m.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        RequestSender.sendRequest(true, m, builder, new IRequestCallBack() {

            @Override
            public void getHttpResponseSuccess(Object result) {
                // busy is cleared on any success reply, before the result is checked.
                busy = false;
                if(result instanceof VoteReturnModel){
                    VoteReturnModel m = (VoteReturnModel) result;
                    agreeCount = m.getAgreeCount();
                    combatCount = m.getCombatCount();
                    // Only a result of "200" counts as success; any other answer leaves the popup
                    // open and shows nothing.
                    if("200".equals(m.getResult())){
                        onVoteSucceeded();    
                        dismiss();
                    }
                }
            }

            @Override
            public void getHttpResponseError(Result result) {
                // On failure, a toast is shown, the vote flags are put back as they were before the
                // tap and busy is cleared so the buttons respond again.
                new TipToast(getActivity()).setText("操作失败,请稍后再试").show();
                agreed = wasAgreed;
                disagreed = wasDisagreed;
                busy = false;
            }
        }, null);
    }

    /**
     * 提交反对的投票
     */
    protected void submitDisagreeVote() {
        int type = 0;
        // Type 1 adds the disagree and type 0 withdraws it, read from disagreed before onClick
        // toggles it.
        if (!disagreed) {
            type = 1;
        }
        if (type == 1) {
            LogUtils.d("VWA", "调反对确定接口");
        } else {
            LogUtils.d("VWA", "调反对取消接口");
        }
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setAddCommonParams(true)
                .setCacheable(false).setSaveCache(false).setTimeout(20)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(VoteReturnModel.class);
        // Same request as submitAgreeVote, but with the ACTION_ANSWER_CAI action.
        AnswerPraiseOrCaiRequestModel m = new AnswerPraiseOrCaiRequestModel(ApiConstants.REQUEST_URL,
                ApiConstants.ACTION_ANSWER_CAI);
        m.setNewsid(newsId);
        if (type != 0) {
            m.setType(1);
        } else {
            m.setType(0);
        }
        final boolean wasAgreed = agreed;
        final boolean wasDisagreed = disagreed;
        boolean isLogin = UserManager.getInstance().isLogin();
        if (isLogin) {
            m.setGtoken(UserManager.getInstance().getCurrentGtoken());
            m.setGuid(UserManager.getInstance().getCurrentGuid());
            m.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        RequestSender.sendRequest(true, m, builder, new IRequestCallBack() {

            @Override
            public void getHttpResponseSuccess(Object result) {
                // Handled the same way as the agree reply: busy is cleared, the counts are stored,
                // and only "200" reports the vote and dismisses.
                busy = false;
                if(result instanceof VoteReturnModel){
                    VoteReturnModel m = (VoteReturnModel) result;
                    agreeCount = m.getAgreeCount();
                    combatCount = m.getCombatCount();
                    if("200".equals(m.getResult())){
                        onVoteSucceeded();    
                        dismiss();
                    }
                }
            }

            @Override
            public void getHttpResponseError(Result result) {
                // Both flags are restored from before the tap, because onClick toggled them as
                // soon as the request was sent.
                new TipToast(getActivity()).setText("操作失败,请稍后再试").show();
                agreed = wasAgreed;
                disagreed = wasDisagreed;
                busy = false;
            }
        }, null);
    }

    /**
     * 当投票完成时的处理，更新UI并提示
     */
    protected void onVoteSucceeded() {
        // The icons are redrawn only while the popup is showing; onClick has already updated the
        // flags.
        if(isShowing()){
            updateVoteIcons();
        }
        // The toast needs a live activity, so it is skipped when getActivity is null or finishing,
        // but QaManager is still notified.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new TipToast(getActivity()).setText("操作成功").show();
        }
        // Passes the new flags with the answer's counts the server gave.
        QaManager.getInstance().notifyVoteStateChanged(questionId, answerId, newsId, agreed,disagreed, agreeCount, combatCount);
    }
}
