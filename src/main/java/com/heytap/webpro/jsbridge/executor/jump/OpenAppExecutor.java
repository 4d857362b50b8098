/*
 * Handles the "openApp" JS bridge call. It asks the PackageManager for the requested package's
 * launch intent and starts it from the hosting activity. The callback gets exactly one result:
 * success, or a "jump fail" failure.
 */
package com.heytap.webpro.jsbridge.executor.jump;

import annotation.JsApiMethod;

import android.content.Context;
import android.content.pm.PackageManager;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.score.JsApiScore;

import marker.ApiMarker;

/**
 * 打开 app
 */
@JsApiMethod(method = "openApp", product = "vip")
@JsApiScore(score = 1)
@ApiMarker
public class OpenAppExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest request, JsApiCallback callback) {
        String pkgName = request.getParam("pkgName");
        Context context = jsApiContext.getActivity();
        // A null activity also throws inside this block, so it takes the same failure path as a
        // launch error.
        try {
            PackageManager pm = context.getPackageManager();
            context.startActivity(pm.getLaunchIntentForPackage(pkgName));
        } catch (Exception e) {
            // The early return keeps a failed launch from also reporting success.
            invokeFailed(callback, "jump fail");
            return;
        }
        invokeSuccess(callback);
    }
}
