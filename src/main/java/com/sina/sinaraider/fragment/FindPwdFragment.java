/*
 * Verifies an SMS code for the user's phone before a gesture reset. The base `a` step asks
 * BoundPhoneRequest for the bound phone through CaptchaCallback, and the view shows phoneNum only
 * if it is already known. The count-down button requests a code for that number. The confirm
 * button is clickable only while a code is typed and sends phone, code and seed to the verify
 * endpoint. openGestureSetup passes the same three values to the gesture screen in reset mode.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.activity.GestureChangeActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.ApiConstants;
import com.sina.sinaraider.custom.view.FlexibleBgCodeButton;
import com.sina.sinaraider.custom.view.TipToast;
import com.sina.sinaraider.request.process.BoundPhoneRequest;
import com.sina.sinaraider.request.process.RequestSender;
import com.sina.sinaraider.requestmodel.VerifyPhoneCodeRequestModel;
import com.sina.sinaraider.returnmodel.VerifyPhoneCodeReturnModel;
import com.sina.sinaraider.sharesdk.CodeReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.newshtml.TitleBarHelper;

/**
 * 找回密码页,含手机验证码验证
 * 
 *
 */
public class FindPwdFragment extends BaseFragment implements OnClickListener {
    private View titleLayout;
    private TextView errorHint;
    private TextView confirmButton;
    /**
     * Package-visible, as are phoneNum and seed, so other classes in this package can set them.
     */
    TextView phoneNumText;
    String phoneNum;
    private EditText codeEdit;
    /**
     * Copy of the typed code, refreshed by checkInputValid on every edit; this is the value sent
     * for verification and passed on.
     */
    private String code;
    /**
     * Background used while confirm is clickable; invalidBg is used while it is not.
     */
    private int validBg = R.drawable.bg_btn_confirm_valid;
    private int invalidBg = R.drawable.bg_btn_confirm_invalid;
    protected LoadingDialog loadingDialog;
    private String phoneDefault = "";
    private String seedDefault = "";
    /**
     * Sent with the code for verification and forwarded to the gesture screen; nothing in this
     * class assigns it.
     */
    String seed;

    protected FlexibleBgCodeButton countDownButton;
    private TipToast tipDialog;
    
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        initCodeButton();
    }

    private void initCodeButton() {
        // Runs before the view exists; initViews shows phoneNum only if it is already set by then.
        BoundPhoneRequest.queryBoundPhone(new CaptchaCallback(this));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.find_pwd_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View root) {
        initTitleBar(root);
        
        codeEdit = (EditText) root.findViewById(R.id.msg_pw);
        confirmButton = (TextView)root.findViewById(R.id.btn_confirm);
        errorHint = (TextView)root.findViewById(R.id.tv_error_hint);
        countDownButton = (FlexibleBgCodeButton)root.findViewById(R.id.tv_count_down);
        countDownButton.setHintText("");
        phoneNumText = (TextView)root.findViewById(R.id.tv_phone_num_value);
        // phoneNum may still be null here when the bound-phone query has not yet answered.
        if (null != phoneNum) {
            phoneNumText.setText(phoneNum);
        }
        codeEdit.addTextChangedListener(new CodeInputWatcher());
        confirmButton.setOnClickListener(this);
        countDownButton.setOnClickListener(this);
        countDownButton.setOnClickListener(this);
        // Sets the initial button state, which is unclickable for an empty field.
        checkInputValid();
    }
    
    /**
     * Any non-empty text, even spaces only, counts as valid; there is no length or digit check.
     */
    private boolean checkInputValid() {
        boolean valid = false;
        code= codeEdit.getText().toString();
        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
            updateConfirmButton(false);
        } else {
            updateConfirmButton(true);
            valid = true;
        }
        return valid;
    }
    
    /**
     * 更新确定按钮状态
     * 
     * @param valid
     */
    private void updateConfirmButton(boolean valid) {
        if (valid) {
            confirmButton.setBackgroundResource(validBg);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(invalidBg);
            confirmButton.setClickable(false);
        }
    }

    private void initTitleBar(View root) {
        titleLayout = root.findViewById(R.id.title_layout);
        // Empty title; clicks on the left icon reach onClick as title_turn_return.
        TitleBarHelper.setTitle(titleLayout, "");
        TitleBarHelper.setLeftIcon(titleLayout, R.drawable.main_back_icon_selector);
        TitleBarHelper.setOnClickListener(titleLayout, this);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            finishActivity();
        } else if (id == R.id.btn_confirm) {
            verifyPhoneCode();
        } else if (id == R.id.tv_count_down) {
            requestCode();
        }
    }
    
    /**
     * 获取短信验证码
     */
    private void requestCode() {
        // The loading dialog is created once and reused by both requests; it is not dismissed in
        // this class.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(j());
        }
        loadingDialog.show();
        UserManager.getInstance().requestCodeNumberForReason(CodeReason.ANY_PHONE_NUMBER, phoneNum, new CodeCallback(this));
    }

    private void showTip(String msg){
        if (null == tipDialog) {
            tipDialog = new TipToast(j());
        } 
        tipDialog.setText(msg);
        tipDialog.show();
    }
    
    /**
     * Verify phone code.
     */
    private void verifyPhoneCode() {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(j());
        }
        loadingDialog.show();
        
        String baseUrl = ApiConstants.BASE_URL;
        String url = ApiConstants.VERIFY_PHONE_CODE_URL;
        // A GET expecting one VerifyPhoneCodeReturnModel; it uses a fixed cache key but does not
        // save the response to cache.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheable(true)
                .setEncrypt(false).setSaveCache(false).setCacheKey(ApiConstants.VERIFY_PHONE_CODE_CACHE_KEY)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(VerifyPhoneCodeReturnModel.class);
        
        VerifyPhoneCodeRequestModel model = new VerifyPhoneCodeRequestModel(baseUrl, url);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        // phone, code and seed are read at tap time; code holds whatever checkInputValid last
        // copied.
        model.setPhone(phoneNum);
        model.setCode(code);
        model.setSeed(seed);
        
        VerifyCallback callBack = new VerifyCallback(this);
        
        // Only a success callback is passed; the error slot is null.
        RequestSender.sendRequest(true, model, builder, callBack, null);
    }

    /**
     * Opens the gesture screen in reset mode with the phone, code and seed, then finishes this
     * screen so going back does not return to it.
     */
    final void openGestureSetup() {
        Intent intent = new Intent(j(), GestureChangeActivity.class);
        intent.putExtra(GestureChangeActivity.EXTRA_MODE, GestureChangeActivity.MODE_RESET);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("code", code);
        intent.putExtra("seed", seed);
        j().startActivity(intent);
        j().finish();
    }

    /**
     * Back closes the screen with the slide-out animation; every key, back or not, returns true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActivity();
                break;
            default:
                break;
        }
        return true;
    }
    
    protected void finishActivity() {
        // The transition is set right after finish, so the closing screen slides out to the right.
        j().finish();
        j().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
    
    class CodeInputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-checks after each edit, so the confirm button follows whether the field is empty.
            checkInputValid();
        }
    }
}
