/*
 * Logs the user out on the web page's request. handleJsApi validates the activity, reads the trace
 * id and moves the work to a worker thread. There, logout reads the stored token and calls the
 * logout request; on success it clears the local account and network cache and sends a logout
 * broadcast. handleInvalidToken then maps the resulting response to success or failure on the JS
 * callback, which is therefore completed from the worker thread.
 */
package com.platform.usercenter.account.sdk.open.web.executor;

import annotation.JsApiMethod;

import marker.ApiMarker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.sdk.open.apis.AcOpenLogoutRequestImpl;
import com.platform.usercenter.account.sdk.open.broadcast.AcOpenAccountOperateReceiver;
import com.platform.usercenter.account.sdk.open.constants.AcOpenResponseEnum;
import com.platform.usercenter.account.sdk.open.helper.AcOpenAccountTokenHelper;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;

/**
 * Exposed as "invalidToken" under the "accountExternalSdk" product.
 */
@JsApiMethod(method = "invalidToken", product = "accountExternalSdk")
@ApiMarker
public class AcOpenInvalidTokenExecutor extends BaseJsApiExecutor {
    private static final String TAG = "invalidToken";

    /*
     在工作线程中执行退出登录
    */
    public static void runInvalidTokenOnWorker(AcOpenInvalidTokenExecutor executor,
                                               FragmentActivity activity, String traceId, JsApiCallback jsApiCallback) {
        // Runs synchronously on the calling thread; the thread switch happens in handleJsApi.
        executor.handleInvalidToken(activity, traceId, jsApiCallback);
    }

    private void handleInvalidToken(Activity activity, String traceId, JsApiCallback jsApiCallback) {
        AcApiResponse<String> response = logout(activity.getApplicationContext(), traceId);
        // Success is reported only for the mapped success response; a missing token or any other
        // logout code gives a plain failure without its code or message.
        if (response.isSuccess()) {
            AcLogUtil.e(TAG, "isSuccess");
            invokeSuccess(jsApiCallback);
        } else {
            invokeFailed(jsApiCallback);
        }
    }


    /**
     * 退出登录（运行在工作线程）
     */
    private AcApiResponse<String> logout(Context context, String traceId) {
        AcApiResponse response;
        AcOpenAccountToken acOpenAccountToken = AcOpenStorageHelper.getInstance(context).getAcOpenAccountToken();

        // No stored token means no network call: the response carries NOT_LOGIN_ERROR.
        if (acOpenAccountToken == null) {
            response = new AcApiResponse(AcOpenResponseEnum.NOT_LOGIN_ERROR.getCode(), "getAcOpenAccountToken is null", null);
        } else {
            AcApiResponse<String> logoutResponse =
                    AcOpenLogoutRequestImpl.logoutRequest(context, acOpenAccountToken.getAccessToken(), acOpenAccountToken.getSecondaryToken(), traceId);
            //退出登录成功
            if (logoutResponse.getCode() == -200
                    || logoutResponse.getCode() == -201) {
                // Codes -200 and -201 are both treated as a completed logout; the cache is cleared
                // before the logout broadcast is sent.
                AcOpenAccountTokenHelper.getInstance().cleanAccountAndNetCache(context);
                AcLogUtil.e(TAG, "invalidToken");
                //发送退出通知
                AcOpenAccountOperateReceiver.sendLogoutBroadcast(context, traceId);
                // Replaces the code and remark with the generic success values while keeping the
                // data from the logout response.
                response = new AcApiResponse(ResponseEnum.SUCCESS.getCode(), ResponseEnum.SUCCESS.getRemark(), logoutResponse.getData());
            } else {
                // Any other code is passed on with its message, and the data is dropped.
                response = new AcApiResponse(logoutResponse.getCode(), logoutResponse.getMsg(), null);
            }
        }
        return response;
    }

    public AcOpenInvalidTokenExecutor() {

    }

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, final JsApiCallback jsApiCallback) {
        FragmentActivity activity = jsApiContext.getActivity();
        // Checked before the worker hop, since the worker needs the application context.
        if (activity == null || activity.getApplicationContext() == null) {
            AcLogUtil.e(TAG, "activity or application is null");
            this.invokeFailed(jsApiCallback);
            return;
        }
        final String traceId = activity != null && activity.getIntent() != null
                && !TextUtils.isEmpty(activity.getIntent().getStringExtra("key_trace_id"))
                ? activity.getIntent().getStringExtra("key_trace_id")
                : "";
        AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + traceId);

        // Logout involves a network request, so it runs off the calling thread; handleJsApi
        // returns before the callback is completed.
        AcThreadPoolUtils.runOnWorkerThread(() -> {
                    runInvalidTokenOnWorker(this, activity, traceId, jsApiCallback);
                }
        );
    }
}
