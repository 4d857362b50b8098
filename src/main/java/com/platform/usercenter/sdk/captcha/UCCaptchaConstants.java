package com.platform.usercenter.sdk.captcha;

import com.platform.usercenter.ac.env.AccountUrlProvider;

/**
 * Settings of the captcha module.
 */
public final class UCCaptchaConstants {
    /** Extra log of the captcha screens (with the account's debug setting). */
    public static boolean isDebug = AccountUrlProvider.isDebug();

    private UCCaptchaConstants() {
    }
}
