/*
 * Reports the device's network state to the page. handleJsApi passes the work to TaskExecutor, and
 * the task calls getNetworkInfoAndReply. That method builds the reply with getNetworkInfo, using
 * the application context from AppContextProvider rather than the request context, and answers
 * with success or failure.
 */
package com.heytap.webpro.jsbridge.executor.android_basic;

import annotation.JsApiMethod;

import android.content.Context;
import android.net.ConnectivityManager;

import com.heytap.basic.utils.TaskExecutor;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.score.JsApiScore;

import marker.ApiMarker;

import org.json.JSONException;
import org.json.JSONObject;

import appcontext.AppContextProvider;

@JsApiMethod(method = "getNetworkInfo", product = "vip")
@JsApiScore(score = 1)
@ApiMarker
public class GetNetworkInfoExecutor extends BaseJsApiExecutor {
    private void getNetworkInfoAndReply(JsApiCallback callback) {
        try {
            JSONObject json = getNetworkInfo(AppContextProvider.getContext());
            invokeSuccess(callback, json);
        } catch (Throwable e) {
            // Any Throwable, including a JSONException raised while building the reply, becomes a
            // failure that carries its message.
            invokeFailed(callback, e.getMessage());
        }
    }

    public JSONObject getNetworkInfo(Context context) throws JSONException {
        JSONObject jObj = new JSONObject();
        // This stays false when there is no active network or when the lookup throws, so
        // hasConnect reads false rather than causing an error.
        boolean isConnected = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr.getActiveNetworkInfo() != null) {
                // The check is whether the active network is available, not whether it is
                // connected.
                isConnected = connMgr.getActiveNetworkInfo().isAvailable();
            }
        } catch (Exception e) {
            // treated as not connected
        }

        jObj.put("hasConnect", isConnected);
        // networkType is filled in even when hasConnect is false.
        jObj.put("networkType", AppContextProvider.getNetworkType(context));
        return jObj;
    }

    @Override
    public void handleJsApi(JsApiContext context, JsApiRequest request, JsApiCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                GetNetworkInfoExecutor.this.getNetworkInfoAndReply(callback);
            }
        });
    }
}
