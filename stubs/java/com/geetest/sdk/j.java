// Stand-in for the captcha service's dialog settings (the SDK's obfuscated class j): captcha id, challenge and context.
package com.geetest.sdk;

import android.content.Context;

public class j {
    String captchaId;
    String challenge;
    Context context;

    public void a(String captchaId) {
        this.captchaId = captchaId;
    }

    public void b(String challenge) {
        this.challenge = challenge;
    }

    public void a(Context context) {
        this.context = context;
    }
}
