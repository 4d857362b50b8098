package com.platform.account.net.app;

/** Where the account network layer writes its log. */
public interface LogPrinter {
    void i(String tag, String msg);

    void e(String tag, String msg);

    void d(String tag, String msg);

    void w(String tag, String msg);
}
