package com.platform.usercenter;

import android.content.Context;

/**
 * The application context of the account modules, set when the account SDK starts.
 */
public final class BaseApp {
    public static volatile Context mContext;

    private BaseApp() {
    }
}
