package com.heytap.usercenter.accountsdk;

import android.content.Context;

/**
 * Holds the account SDK's config for the process.
 */
public final class AccountAgentClient {
    private static final AccountAgentClient INSTANCE = new AccountAgentClient();

    private volatile AccountSDKConfig config;

    private AccountAgentClient() {
    }

    public static AccountAgentClient get() {
        return INSTANCE;
    }

    public void init(AccountSDKConfig config) {
        this.config = config;
    }

    public AccountSDKConfig getConfig() {
        return config;
    }

    /** The application context the SDK was set up with, or null before init. */
    public Context getContext() {
        AccountSDKConfig c = config;
        return c == null ? null : c.getContext();
    }
}
