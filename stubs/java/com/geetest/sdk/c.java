// Stand-in for the captcha service's client (the SDK's obfuscated class c): the captcha id, the check that draws a challenge, the challenge.
package com.geetest.sdk;

import java.security.SecureRandom;

public class c {
    private static final SecureRandom random = new SecureRandom();

    private String captchaId;
    private String challenge;

    /**
     * The app's captcha id.
     */
    public void b(String captchaId) {
        this.captchaId = captchaId;
    }

    /**
     * The service's check, made off the main thread: 1 with a new challenge when a captcha id is
     * set, 0 otherwise.
     */
    public int b() {
        if (captchaId == null || captchaId.length() == 0) {
            return 0;
        }
        challenge = String.valueOf(1000 + random.nextInt(9000));
        return 1;
    }

    /**
     * The challenge of the last check.
     */
    public String a() {
        return challenge;
    }
}
