package com.platform.account.webview.util;

/** The levels of the account web container's log, lowest first. */
public final class AccountLogLevel {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_NONE = 5;

    private AccountLogLevel() {
    }
}
