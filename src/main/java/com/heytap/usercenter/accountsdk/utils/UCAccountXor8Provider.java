package com.heytap.usercenter.accountsdk.utils;

import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;

/**
 * The broadcasts that tell apps the account signed in or out.
 */
public final class UCAccountXor8Provider {
    private UCAccountXor8Provider() {
    }

    /** Sign-in is told inside the app only, so there is no broadcast to listen for. */
    public static String getProviderUsercenterAccountLoginComponentSafeXor8() {
        return null;
    }

    public static String getProviderUsercenterAccountLogoutComponentSafeXor8() {
        return AcOpenConstant.getActionLogoutXor8();
    }
}
