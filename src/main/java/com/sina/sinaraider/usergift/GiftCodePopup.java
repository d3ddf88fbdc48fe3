/*
 * Shows a captcha image with an input field and sends the typed code on. Callers call setGift and
 * setSubmitListener before binding. initView looks up the views and wires the clear icon. bindView
 * loads the image, empties the input and wires the buttons, but only when the gift has an image
 * address. Confirm runs RetrySubmitRunnable through a CardReceiveDialog, which calls submitCode.
 * submitCode trims the input, shows a toast when it is empty, and otherwise dismisses the popup
 * and passes the card id and code to the listener.
 */
package com.sina.sinaraider.usergift;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinagame.windowattacher.PopupAttacher;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.CardReceiveDialog;

/**
 * 验证码页面
 */
public class GiftCodePopup extends PopupAttacher {

    /**
     * Supplies the captcha image address and the card id used on submit; bindView changes nothing
     * while it is null or has no image address.
     */
    protected GiftCodeResult gift;

    protected CodeSubmitListener submitListener;

    protected Button closeButton;

    /**
     * These fields are protected so that ClearInputClickListener and ClearVisibilityWatcher in
     * this package can reach the input and the icon directly.
     */
    protected EditText codeInput;
    protected ImageView clearIcon;
    protected SimpleDraweeView codeImage;
    protected Button retryButton;

    protected Button confirmButton;

    public GiftCodePopup(Activity activity) {
        this(activity, R.layout.user_gift_codewindow);
    }

    private GiftCodePopup(Activity activity, int layoutId) {
        super(activity, R.layout.user_gift_codewindow);
    }

    public void setSubmitListener(CodeSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public void setGift(GiftCodeResult gift) {
        this.gift = gift;
    }

    @Override
    public void initView(View parent) {
        super.initView(parent);

        codeImage = (SimpleDraweeView) parent.findViewById(R.id.pop_code_img);
        codeInput = (EditText) parent.findViewById(R.id.pop_code_text);
        confirmButton = (Button) parent.findViewById(R.id.pop_button_confirm);
        retryButton = (Button) parent.findViewById(R.id.pop_button_again);
        closeButton = (Button) parent.findViewById(R.id.close_icon);
        clearIcon = (ImageView) parent.findViewById(R.id.pop_code_clear);
        // Starts hidden; the watcher added in resetInput shows the icon once the input holds any
        // text and hides it again when the input is empty.
        clearIcon.setVisibility(View.INVISIBLE);
        clearIcon.setOnClickListener(new ClearInputClickListener(this));
    }

    @Override
    public void bindView(View parent) {
        // Guard: loading, input reset and button wiring all happen together or not at all.
        if (gift != null && gift.getCodeImg() != null) {
            this.loadCodeImage(codeImage, gift);
            this.resetInput(codeInput, gift);
            this.setupButtons(confirmButton, retryButton, closeButton, gift);
        }
    }

    protected void loadCodeImage(SimpleDraweeView codeImage, GiftCodeResult gift) {
        // A null image view or a missing address skips loading; eviction comes before setImageURI
        // so the pipeline cannot serve the earlier image.
        if (codeImage != null && gift.getCodeImg() != null) {
            // The address gives a new code each time it is loaded, so no cached image is shown.
            Fresco.getImagePipeline().evictFromCache(Uri.parse(gift.getCodeImg()));
            codeImage.setImageURI(Uri.parse(gift.getCodeImg()));
        }
    }

    protected void resetInput(EditText codeInput, GiftCodeResult gift) {
        // Each bind starts the user with an empty field.
        codeInput.setText("");
        codeInput.addTextChangedListener(new ClearVisibilityWatcher(this));
    }

    private void setupButtons(Button confirmButton, Button retryButton, Button closeButton, GiftCodeResult gift) {
        confirmButton.setVisibility(View.VISIBLE);
        // Confirm does not submit directly; SubmitClickListener routes the submission through a
        // dialog first.
        confirmButton.setOnClickListener(new SubmitClickListener());
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new CloseConfirmListener());
        retryButton.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new CodeImageRefreshListener());
    }

    /**
     * Example: input "  ab12 " is passed on as "ab12". Input "   " trims to empty, so a toast
     * appears and the popup stays open for another try. A missing view or missing text counts as
     * empty.
     */
    protected void submitCode() {
        String code = (this.codeInput != null && this.codeInput.getText() != null) ? this.codeInput.getText()
                .toString() : null;

        if (code != null) {
            code = code.trim();
        }

        if (code == null || code.length() == 0) {
            new TipToast(this.getActivity()).setText("请输入验证码").show();
        } else {
            // The popup is dismissed before the code is handed on, so a successful submission
            // always closes it.
            this.dismiss();
            this.dispatchSubmit(this.gift.getCardId(), code);
        }
    }

    /**
     * With no submitListener set, the trimmed code goes nowhere.
     */
    protected void dispatchSubmit(String cardId, String code) {
        if (this.submitListener != null) {
            this.submitListener.onSubmit(cardId, code);
        }
    }

    class SubmitClickListener implements View.OnClickListener {

        public SubmitClickListener() {
        }

        @Override
        public void onClick(View v) {
            // RetrySubmitRunnable, given to the dialog, calls submitCode on this popup.
            new CardReceiveDialog(GiftCodePopup.this.getActivity(), 
                    new RetrySubmitRunnable(GiftCodePopup.this));
        }
    }

    class CodeImageRefreshListener implements View.OnClickListener {

        public CodeImageRefreshListener() {
        }

        @Override
        public void onClick(View v) {
            // Reloads the same address; the eviction in loadCodeImage makes this fetch a new image
            // instead of the cached one.
            GiftCodePopup.this.loadCodeImage(
                    GiftCodePopup.this.codeImage, GiftCodePopup.this.gift);
        }
    }

    class CloseConfirmListener implements View.OnClickListener {

        public CloseConfirmListener() {
        }

        @Override
        public void onClick(View v) {
            // Dismisses first, then runs closeCallback only when one is set.
            GiftCodePopup.this.dismiss();
            if (GiftCodePopup.this.closeCallback != null) {
                GiftCodePopup.this.closeCallback.onClose();
            }
        }
    }

    public interface CloseCallback {

        void onClose();
    }

    /**
     * When null, closing only dismisses the popup.
     */
    CloseCallback closeCallback;

    public interface CodeSubmitListener {

        /**
         * 用户提交验证码时触发
         * 
         * @param cardId
         *            卡券编号
         * @param code
         *            用户输入的验证码
         */
        void onSubmit(String cardId, String code);
    }

}
