package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinagame.usercredit.AuthorizeListener;
import com.sina.sinaraider.sharesdk.CodeNumber;
import com.sina.sinaraider.sharesdk.CodeNumberListener;
import com.sina.sinaraider.sharesdk.CodeReason;
import com.sina.sinaraider.sharesdk.LoginListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * 登录页: sign in with a platform (its answer reaches AccountManager through BaseActivity's
 * onActivityResult), or with a phone number and the SMS code sent to it. Finishes when the user is
 * in; a refused login shows the server's message.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, AuthorizeListener, CodeNumberListener,
        LoginListener {
    EditText phoneView;
    EditText codeView;
    TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        phoneView = (EditText) findViewById(R.id.login_phone);
        codeView = (EditText) findViewById(R.id.login_code);
        tipView = (TextView) findViewById(R.id.login_tip);
        for (int id : new int[]{R.id.login_weibo, R.id.login_wechat, R.id.login_qq, R.id.login_get_code, R.id.login_submit}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String phone = phoneView.getText().toString().trim();
        if (id == R.id.login_weibo) {
            AccountManager.getInstance().authorize(this, PlatformType.SinaWeibo, this);
        } else if (id == R.id.login_wechat) {
            AccountManager.getInstance().authorize(this, PlatformType.Wechat, this);
        } else if (id == R.id.login_qq) {
            AccountManager.getInstance().authorize(this, PlatformType.QQ, this);
        } else if (id == R.id.login_get_code) {
            UserManager.getInstance().requestCodeNumberForReason(CodeReason.ANY_PHONE_NUMBER, phone, this);
        } else if (id == R.id.login_submit) {
            UserManager.getInstance().login(phone, codeView.getText().toString().trim(), this);
        }
    }

    @Override
    public void onAuthorized(AccountItem a) {
        UserManager.getInstance().addSocialAccount(a.getUserName(), a.getNickName(), a.getAvatar(), a.getGender(), a.getProtocol(),
                a.getUnionName(), a.getResource(), a.getPassword(), a.getPriority(), a.getLastSync(), a.getExpiresin());
        UserManager.getInstance().login(a.getUserName(), PlatformType.valueOf(a.getProtocol()), this);
    }

    @Override
    public void onAuthorizeCanceled(PlatformType platform) {
    }

    @Override
    public void onCodeNumberReceived(String phone, CodeNumber codeNumber) {
        tipView.setText(R.string.login_code_sent);
    }

    @Override
    public void onCodeNumberFailure(String phone, String message) {
        tipView.setText(message);
    }

    @Override
    public void onLoginSuccess(String guid, PlatformType platform, UserItem item, String result, String message, TaskModel taskModel) {
        finish();
    }

    @Override
    public void onLoginFailure(String userId, PlatformType platform, String result, String message) {
        tipView.setText(message);
    }
}
