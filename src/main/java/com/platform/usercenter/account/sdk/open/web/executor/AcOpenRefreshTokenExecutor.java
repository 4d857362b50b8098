/*
 * Refreshes the stored account token on the web page's request. handleJsApi checks the activity,
 * reads the trace id for logging and hands the work to a worker thread. There, handleRefreshToken
 * asks the token helper to refresh and completes the JS callback with success or failure from that
 * worker thread.
 */
package com.platform.usercenter.account.sdk.open.web.executor;

import annotation.JsApiMethod;

import marker.ApiMarker;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.account.sdk.open.helper.AcOpenAccountTokenHelper;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;

/**
 * Exposed as "refreshToken" under the "account" product.
 */
@JsApiMethod(method = "refreshToken", product = "account")
@ApiMarker
public class AcOpenRefreshTokenExecutor extends BaseJsApiExecutor {
    private static final String TAG = "RefreshTokenExecutor";

    public AcOpenRefreshTokenExecutor() {
    }

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest,final JsApiCallback jsApiCallback) {
        try {
            FragmentActivity activity = jsApiContext.getActivity();
            // Fails immediately, before any thread hop, when no activity or application context is
            // available.
            if (activity == null || activity.getApplicationContext() == null) {
                AcLogUtil.e(TAG, "activity or application is null");
                invokeFailed(jsApiCallback);
                return;
            }
            final String traceId = activity != null && activity.getIntent() != null
                    && !TextUtils.isEmpty(activity.getIntent().getStringExtra("key_trace_id"))
                    ? activity.getIntent().getStringExtra("key_trace_id")
                    : "";
            AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + traceId);
            /*
             在工作线程中刷新 token
            */
            AcThreadPoolUtils.runOnWorkerThread(() -> {
                        // handleJsApi returns as soon as the task is queued; the worker completes
                        // the callback later.
                        runRefreshTokenOnWorker(this, activity, traceId, jsApiCallback);
                    }
            );

        } catch (Throwable th) {
            // Reports the throwable's message, which may be null, with the failure.
            AcLogUtil.e(TAG, "handleJsApi failed! exception:" + th.getMessage());
            this.invokeFailed(jsApiCallback, th.getMessage());
        }
    }

    /**
     * Runs the refresh synchronously on whatever thread calls it.
     */
    public static void runRefreshTokenOnWorker(AcOpenRefreshTokenExecutor executor,
                                               FragmentActivity activity, String traceId, JsApiCallback jsApiCallback) {
        executor.handleRefreshToken(activity, traceId, jsApiCallback);
    }

    private void handleRefreshToken(Activity activity, String traceId, JsApiCallback jsApiCallback) {
        // Only the isSuccess flag of the helper's response is used; its code and message are not
        // passed to the page.
        if (AcOpenAccountTokenHelper.getInstance().refreshAccountToken(activity.getApplicationContext(), traceId).isSuccess()) {
            AcLogUtil.i(TAG, "tokenRefresh success");
            invokeSuccess(jsApiCallback);
        } else {
            AcLogUtil.e(TAG, "tokenRefresh fail");
            invokeFailed(jsApiCallback);
        }
    }
}
