/*
 * Answers the page's token request asynchronously. intercept asks the subclass for a LiveData of
 * the account, then observes it on the main thread until the first non-null response and reports
 * its data or its message through the callback. intercept returns true at once, before that answer
 * comes.
 */
package com.heytap.webpro.jsbridge.interceptor.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;

import org.json.JSONObject;

import jsapi.BaseJsApiInterceptor;
import response.JsApiResponse;

/**
 * Answers the pages' "vip.getToken" with the signed-in account that the subclass gives.
 */
public abstract class TokenInterceptor extends BaseJsApiInterceptor {
    /**
     * Static, so every instance shares it. LiveData.observeForever must be called on the main
     * thread, so the subscription is posted through this handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected TokenInterceptor() {
        super("vip", "getToken");
    }

    /** The signed-in account (isLogin, ssoid, tokens, deviceId...), delivered once. */
    public abstract LiveData<JsApiResponse<JSONObject>> getUserEntity(Context context);

    @Override
    public boolean intercept(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        Context context = jsApiContext.getActivity();
        if (context == null) {
            onFailed(jsApiCallback, "no activity");
            return true;
        }
        LiveData<JsApiResponse<JSONObject>> entity = getUserEntity(context.getApplicationContext());
        MAIN.post(() -> entity.observeForever(new Observer<JsApiResponse<JSONObject>>() {
            @Override
            public void onChanged(JsApiResponse<JSONObject> response) {
                if (response == null) {
                    return;
                }
                // Removing itself on the first non-null value answers each request once; null
                // values leave the observer waiting.
                entity.removeObserver(this);
                // A response flagged as successful but with null data is still reported as a
                // failure, with the response's message.
                if (response.success && response.data != null) {
                    onSuccess(jsApiCallback, response.data);
                } else {
                    onFailed(jsApiCallback, response.message);
                }
            }
        }));
        return true;
    }
}
