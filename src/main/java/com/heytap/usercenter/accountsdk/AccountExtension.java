package com.heytap.usercenter.accountsdk;

/**
 * What the app tells the account SDK about itself (AccountSDKConfig.Builder.extension).
 */
public interface AccountExtension {
    /** Whether the app is in the foreground now. */
    boolean isForeground();

    /** Whether the SDK may show its own prompts (for example, to sign in again). */
    boolean a();
}
