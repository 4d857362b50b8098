/*
 * Handles a JavaScript "setToken" call from a login web page by parsing the login result JSON,
 * setting the network region from its country, saving the account token and account info, and
 * sending a local login-success broadcast. handleJsApi checks the activity and reads the trace id.
 * handleResult does the storage and decides the JS result. callbacks then drains the shared page
 * and callback maps held by the web view helper, running one token authorization per pending
 * business id on a worker thread. The JS callback reports success once those tasks are queued,
 * without waiting for them to finish.
 */
package com.platform.usercenter.account.sdk.open.web.executor;

import annotation.JsApiMethod;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenLoginResult;
import com.platform.usercenter.account.sdk.open.helper.AcOpenAccountTokenHelper;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetworkUtil;
import com.platform.usercenter.account.sdk.open.web.AcOpenWebViewHelper;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;

import marker.ApiMarker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * JS API that stores the tokens and account info of a login result.
 */
@ApiMarker
@JsApiMethod(product = "accountExternalSdk", method = "setToken")
public class AcOpenSetTokenExecutor extends BaseJsApiExecutor {

    private static final String TAG = "AcOpenSetTokenExecutor";

    /**
     * Queues one worker task per entry of the shared page map, which maps a business id to its
     * callback ids. Each task calls authToken for that business id with the given device id and id
     * token. It passes the same response to each callback id still present in the success-callback
     * map and removes that callback after calling it. Finally it removes the page entry. The
     * method returns true once every task is queued without an exception, so the auth outcome
     * never affects the return value.
     */
    private boolean callbacks(final Context context, final String deviceId, final String idToken, final String traceId) {
        final ConcurrentHashMap loginSuccessCallbacks = AcOpenWebViewHelper.getInstance(context).getLoginSuccessCallbacks();
        ConcurrentHashMap<String, List<String>> pageMap = AcOpenWebViewHelper.getInstance(context).getLoginPageMap();
        try {
            for (final Map.Entry<String, List<String>> entry : pageMap.entrySet()) {
                AcLogUtil.i(TAG, "openLoginWeb_onSuccess Iterator id = " + entry.getKey());
                // The lambda captures this iteration's entry, so each task keeps its own business
                // id and callback list while the loop moves on.
                AcThreadPoolUtils.runOnWorkerThread(() -> {
                    AcLogUtil.i(TAG, "openLoginWeb_onSuccess start authToken");
                    AcApiResponse tokenResponse = AcOpenAccountTokenHelper.getInstance().authToken(context, entry.getKey(), deviceId, idToken, false, traceId);
                    for (String bizCallbackId : entry.getValue()) {
                        AcLogUtil.i(TAG, "callback invoke for bizid = " + entry.getKey());
                        // Callback ids with no callback left in the map are skipped without
                        // logging a result.
                        if (null != loginSuccessCallbacks.get(bizCallbackId)) {
                            AcLogUtil.i(TAG, "login auth biz isSuccess = " + tokenResponse.isSuccess());
                            ((AcCallback<AcApiResponse>) loginSuccessCallbacks.get(bizCallbackId)).call(tokenResponse);
                            loginSuccessCallbacks.remove(bizCallbackId);
                        }
                    }
                    pageMap.remove(entry.getKey());
                });
                AcLogUtil.i(TAG, "openLoginWeb_onSuccess iterator.remove =" + entry.getKey());
            }
            return true;
        } catch (Exception e) {
            AcLogUtil.e(TAG, "openLoginWeb_onSuccess iterator error =" + e.getMessage());
            return false;
        }
    }


    @Override
    public void handleJsApi(@NonNull JsApiContext context, @NonNull JsApiRequest jsApiRequest, @NonNull JsApiCallback callback) {

        // Any throwable, including one from parsing or storage inside handleResult, ends as a
        // failed JS result carrying its message.
        try {
            FragmentActivity activity = context.getActivity();
            if (null == activity || null == activity.getApplicationContext()) {
                AcLogUtil.e(TAG, "activity or application is null");
                invokeFailed(callback);
                return;
            }

            // The trace id falls back to an empty string when the intent or its "key_trace_id"
            // extra is missing or empty, so later calls never get null.
            String traceId = "";
            if (activity.getIntent() != null) {
                String traceid = activity.getIntent().getStringExtra("key_trace_id");
                traceId = TextUtils.isEmpty(traceid) ? "" : traceid;
            }
            AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + traceId);

            // A missing or empty "loginResp" fails the call before any parsing or storage happens.
            String loginResp = jsApiRequest.optString("loginResp", "");
            if (TextUtils.isEmpty(loginResp)) {
                invokeFailed(callback, "loginResp is empty");
                return;
            }
            handleResult(activity, loginResp, traceId, callback);
        } catch (Throwable e) {
            AcLogUtil.e(TAG, "handleJsApi failed! exception:" + e.getMessage());
            invokeFailed(callback, e.getMessage());
        }
    }

    /**
     * Returns through the JS callback only. It fails if parsing yields null or no accountToken, or
     * if any required field is empty.
     */
    private void handleResult(final Context context, String loginResp, String traceId, JsApiCallback callback) {
        final AcOpenLoginResult loginResult = AcJsonUtils.stringToClass(loginResp, AcOpenLoginResult.class);
        if (loginResult == null || loginResult.accountToken ==null) {
            AcLogUtil.e(TAG, "setTokenExecutor_accountToken or loginResult= null");
            invokeFailed(callback, "setTokenExecutor_accountToken = null");
            return;
        }

        // The region is set from the country before field validation, so it changes even when the
        // call later fails for a missing token.
        AcOpenNetworkUtil.getInstance(context).setRegion(loginResult.country);
        AcLogUtil.i(TAG, "setTokenExecutor_accountToken setRegion =" + loginResult.country);

        String packageName = context.getPackageName();
        // Picks the secondary token stored under this app's package name, falling back to "" when
        // the map or the entry is missing. For example, a map holding only "com.a" seen from
        // package "com.b" gives "".
        String secondaryToken = loginResult.secondaryTokenMap != null && loginResult.secondaryTokenMap.get(packageName) != null
                ? loginResult.secondaryTokenMap.get(packageName) : "";
        AcLogUtil.i(TAG, "setTokenExecutor_accountToken_onSuccess secondaryToken has null" + (secondaryToken == null));

        // Requires ssoid, deviceId, idToken, accessToken and refreshToken to be non-empty;
        // otherwise nothing is stored.
        if (!TextUtils.isEmpty(loginResult.ssoid) && !TextUtils.isEmpty(loginResult.deviceId)
                && loginResult.accountToken != null && !TextUtils.isEmpty(loginResult.accountToken.idToken)
                && !TextUtils.isEmpty(loginResult.accountToken.accessToken) && !TextUtils.isEmpty(loginResult.accountToken.refreshToken)) {
            final AcOpenAccountToken accountToken = new AcOpenAccountToken(loginResult.ssoid,
                    loginResult.accountToken.idToken, loginResult.accountToken.accessToken,
                    loginResult.accountToken.refreshToken, secondaryToken, loginResult.primaryToken,
                    loginResult.refreshTicket, loginResult.deviceId);
            AcOpenStorageHelper.getInstance(context).saveAccountToken(accountToken);
            AcLogUtil.i(TAG, "setTokenExecutor_accountToken_onSuccess saveAccountToken finish");

            long lastLoginTime = System.currentTimeMillis();
            // Profile fields not carried in the login result are stored as empty strings and 0,
            // with the current time as the last login time.
            AcOpenAccountInfo info = new AcOpenAccountInfo(loginResult.avatarUrl, loginResult.userName, loginResult.accountName,
                    loginResult.ssoid, "", "", "", "", "", loginResult.country, 0, "", lastLoginTime);
            AcOpenStorageHelper.getInstance(context).saveAcOpenAccountInfo(info);
            AcLogUtil.i(TAG, "setTokenExecutor_accountToken_onSuccess saveAcOpenAccountInfo finish");
            // The broadcast is sent only after both saves have been called.
            sendBroadcast(context);

            // The JS result reflects only whether the auth tasks were queued, not whether any
            // authorization succeeded.
            if (callbacks(context, loginResult.deviceId, accountToken.getIdToken(), traceId)) {
                invokeSuccess(callback);
            } else {
                invokeFailed(callback);
            }

        } else {
            AcLogUtil.e(TAG, "setTokenExecutor_accountToken_onSuccess loginResult params(ssoid,deviceId,accountToken,idToken,accessToken,refreshToken) has null");
            invokeFailed(callback, "setTokenExecutor_accountToken_onSuccess id++ is null");
        }
    }

    private void sendBroadcast(Context context) {
        // LocalBroadcastManager delivers this action only to receivers registered within the same
        // app process.
        Intent intent = new Intent("com.account.open.action.broadcast.login_success");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
