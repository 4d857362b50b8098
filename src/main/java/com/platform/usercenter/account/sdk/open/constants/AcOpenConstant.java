package com.platform.usercenter.account.sdk.open.constants;

/**
 * Names and keys of the open account SDK.
 */
public final class AcOpenConstant {
    /** The business key that the SDK's own requests are signed under. */
    public static final String ACCOUNT_BIZK = "account_open_sdk";
    /** The package name the SDK gives the server as the account client. */
    public static final String ACCOUNT_PKG = "com.account.open.sdk";
    /** The package of the app that a "gg" third-party sign-in needs installed. */
    public static final String GG_PKG = "com.google.android.gms";
    /** Keys of the values read from an id token's payload. */
    public static final String STR_SSOID = "ssoid";
    public static final String STR_IDC = "idc";

    /** The broadcast that tells the apps of this device that the account signed out. */
    private static final String ACTION_LOGOUT = "com.account.open.action.broadcast.logout";

    private AcOpenConstant() {
    }

    public static String getActionLogoutXor8() {
        return ACTION_LOGOUT;
    }
}
