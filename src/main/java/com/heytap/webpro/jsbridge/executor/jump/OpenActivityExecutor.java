/*
 * Handles the "startActivity" JS bridge call for the "vip" product. It builds an implicit Intent
 * from the request's action and optional target package, and turns each entry of an optional
 * "extra" JSON object into a string extra. It then starts the Intent from the hosting activity and
 * reports success to the callback.
 */
package com.heytap.webpro.jsbridge.executor.jump;

import annotation.JsApiMethod;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.score.JsApiScore;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import marker.ApiMarker;

/**
 * 外部页面跳转
 */
@JsApiMethod(method = "startActivity", product = "vip")
@JsApiScore(score = 1)
@ApiMarker
public class OpenActivityExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest request, JsApiCallback callback) throws JSONException {

        String action = request.getParam("action");
        String pkgName = request.getParam("pkgName");

        JSONObject params = request.getParams().optJSONObject("extra");
        Context context = jsApiContext.getActivity();
        // When there is no activity or the action is empty, nothing is launched, but success is
        // still reported below.
        if (context != null && !TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            // Without a package the system resolves the action against all apps.
            if (!TextUtils.isEmpty(pkgName)) {
                intent.setPackage(pkgName);
            }
            if (params != null) {
                Iterator<String> it = params.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    // optString coerces each value to text, so an extra given as the number 5
                    // arrives as the string "5".
                    intent.putExtra(key, params.optString(key));
                }
            }
            context.startActivity(intent);
        }
        invokeSuccess(callback);
    }
}
