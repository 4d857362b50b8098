/*
 * Handles the page's printLog call by writing the page's text to the app log and then reporting
 * success.
 */
package com.platform.account.webview.executor;

import android.text.TextUtils;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;

import annotation.JsApiMethod;
import util.Logger;

/** Writes a line of the page ("log", under its "tag") to the app's log. */
@JsApiMethod(method = "printLog", product = "vip")
public class PrintLogExecutor extends BaseJsApiExecutor {
    private static final String TAG = "PrintLogExecutor";

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        String log = jsApiRequest.optString("log", "");
        // TextUtils.isEmpty also treats null as empty, so a missing or empty log fails the call.
        if (TextUtils.isEmpty(log)) {
            invokeFailed(jsApiCallback, "param is null or empty");
            return;
        }
        // Tags get the prefix "H5_"; without a tag, the line is logged as "H5_PrintLogExecutor".
        Logger.info("H5_" + jsApiRequest.optString("tag", TAG), log);
        invokeSuccess(jsApiCallback);
    }
}
