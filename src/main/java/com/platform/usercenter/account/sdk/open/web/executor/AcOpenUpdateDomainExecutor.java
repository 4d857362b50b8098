/*
 * Handles a JavaScript "updateDomainByRegion" call by reading "region" from the request parameters
 * and making it the current network region. It then returns the host for that region under
 * "domain" in the success result. The call fails when the activity or its application context is
 * missing, or when any exception occurs.
 */
package com.platform.usercenter.account.sdk.open.web.executor;

import annotation.JsApiMethod;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetworkUtil;
import com.platform.usercenter.common.util.AcLogUtil;

import marker.ApiMarker;

import org.json.JSONObject;

@ApiMarker
@JsApiMethod(method = "updateDomainByRegion", product = "account")
public class AcOpenUpdateDomainExecutor extends BaseJsApiExecutor {

    private static final String TAG = "updateDomainByRegion";

    @Override
    public void handleJsApi(@NonNull JsApiContext jsApiContext,
                            @NonNull JsApiRequest jsApiRequest, @NonNull JsApiCallback callback) {
        try {
            String traceId = "";
            FragmentActivity activity = jsApiContext.getActivity();
            if (null == activity || null == activity.getApplicationContext()) {
                AcLogUtil.e(TAG, "activity or application is null");
                invokeFailed(callback);
                return;
            }

            if (activity.getIntent() != null) {
                String traceid = activity.getIntent().getStringExtra("key_trace_id");
                traceId = TextUtils.isEmpty(traceid) ? "" : traceid;
            }
            AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + traceId);
            JSONObject result = new JSONObject();

            // optString returns "" for an absent key, so a missing region is still passed to
            // setRegion and getHostByRegion rather than failing the call.
            String region = jsApiRequest.paramJson.optString("region");
            AcLogUtil.i(TAG, "updateDomainCountry by region " + region);
            // The region is set before the host is looked up, and both calls use the same
            // application-context instance.
            AcOpenNetworkUtil.getInstance(activity.getApplicationContext()).setRegion(region);

            // Return domain
            result.put("domain", AcOpenNetworkUtil.getInstance(activity.getApplicationContext()).getHostByRegion(region));
            invokeSuccess(callback, result);
        } catch (Exception e) {
            AcLogUtil.e(TAG, "error = " + e.getMessage());
            invokeFailed(callback);
        }
    }
}
