/*
 * Web detail screen: it hosts a WebDetailFragment, passes intents delivered to this existing
 * instance on to the fragment, and lets the fragment claim the back key.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WebDetailFragment;
import com.sina.sinaraider.support.R;

public class WebDetailActivity extends BaseActivity {

    protected WebDetailFragment webFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame);
        addWebFragment();
    }

    public void addWebFragment() {
        // An existing fragment is reused rather than replaced when this method runs again.
        if (webFragment==null){
            webFragment=new WebDetailFragment();
        }
        FragmentTransaction fragmentTransaction = f().a();
        fragmentTransaction.a(R.id.content_frame, webFragment);
        fragmentTransaction.a();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to this instance reach the fragment, so it can react to a relaunch
        // without a new activity.
        if(webFragment!=null){
            webFragment.onNewIntent(intent);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 由Fragment自行处理返回键
            if(webFragment!=null&&webFragment.interceptsBackKey()){
                result = webFragment.onKeyDown(keyCode, event);
            }else{
                finish();
                result = true;
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
