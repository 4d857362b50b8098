/*
 * Handles the page's openCandidate call. It tries each candidate address in order with an
 * ACTION_VIEW intent and stops at the first one an app accepts.
 */
package com.platform.account.webview.executor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;

import org.json.JSONArray;

import annotation.JsApiMethod;
import util.Logger;

/**
 * Opens the first of the page's candidate addresses ("candidates", in order) that an app of the
 * device opens.
 */
@JsApiMethod(method = "openCandidate", product = "common")
public class CommonOpenExecutor extends BaseJsApiExecutor {
    private static final String TAG = "CommonOpenExecutor";

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        Activity activity = jsApiContext.getActivity();
        // Missing parameters, a missing key, or a value that is not an array all give null and
        // fail the call.
        JSONArray candidates = jsApiRequest.paramJson == null ? null : jsApiRequest.paramJson.optJSONArray("candidates");
        if (activity == null || candidates == null) {
            invokeFailed(jsApiCallback, "no activity or no candidates");
            return;
        }
        for (int i = 0; i < candidates.length(); i++) {
            String uri = candidates.optString(i, "");
            // Empty or missing entries are skipped.
            if (uri.isEmpty()) {
                continue;
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                invokeSuccess(jsApiCallback);
                return;
            } catch (ActivityNotFoundException e) {
                Logger.warn(TAG, "no app opens " + uri);
            }
        }
        invokeFailed(jsApiCallback, "no candidate can be opened");
    }
}
