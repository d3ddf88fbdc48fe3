// Stand-in for the platforms' sign-in SDKs (Weibo, WeChat, QQ, Xiaomi): hands back the account the user names.
package signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.UUID;

/**
 * The platform's sign-in screen: the user names an account, and the caller gets it back with a
 * new access token as this activity's result. Back cancels.
 */
public class SignInActivity extends Activity {
    public static final String EXTRA_PLATFORM = "platform";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_NICKNAME = "nickname";
    public static final String EXTRA_TOKEN = "token";

    public EditText accountView;
    public Button confirmView;

    public static void start(Activity activity, String platform, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignInActivity.class).putExtra(EXTRA_PLATFORM, platform), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_PLATFORM));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        accountView = new EditText(this);
        confirmView = new Button(this);
        confirmView.setText(android.R.string.ok);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = accountView.getText().toString().trim();
                if (account.length() > 0) {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account).putExtra(EXTRA_NICKNAME, account)
                            .putExtra(EXTRA_TOKEN, UUID.randomUUID().toString()));
                    finish();
                }
            }
        });
        layout.addView(accountView);
        layout.addView(confirmView);
        setContentView(layout);
    }
}
