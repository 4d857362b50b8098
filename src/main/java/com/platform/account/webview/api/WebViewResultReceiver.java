package com.platform.account.webview.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands what a web page answers when it closes to the caller's IWebViewCallback: the page's result
 * (the bundle's string value) on RESULT_OK, an error otherwise.
 */
public class WebViewResultReceiver extends ResultReceiver {
    public static final int ERROR_CANCELED = -1;

    private final IWebViewCallback callback;

    public WebViewResultReceiver(IWebViewCallback callback, Handler handler) {
        super(handler);
        this.callback = callback;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(result(resultData));
        } else {
            callback.onError(ERROR_CANCELED, "page closed without a result");
        }
    }

    private static String result(Bundle data) {
        if (data == null) {
            return null;
        }
        for (String key : data.keySet()) {
            Object value = data.get(key);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }
}
