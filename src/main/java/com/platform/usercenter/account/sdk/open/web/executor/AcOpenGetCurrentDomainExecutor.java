/*
 * Answers the web page with the base domain it should call, as a JSON object {"domain": ...}. The
 * host for the current region is taken first, replaced by the host for the stored account's
 * country when that lookup gives a non-empty value, and replaced by the environment URL only when
 * the result is still empty. A trace node records the account info and the reply before the
 * callback succeeds; any exception completes it as failed.
 */
package com.platform.usercenter.account.sdk.open.web.executor;

import annotation.JsApiMethod;

import marker.ApiMarker;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetworkUtil;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.HashMap;

import org.json.JSONObject;

@JsApiMethod(method = "getCurrentDomain", product = "account")
@ApiMarker
public class AcOpenGetCurrentDomainExecutor extends BaseJsApiExecutor {
    private static final String TAG = "getCurrentDomain";

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        try {
            FragmentActivity activity = jsApiContext.getActivity();
            // Without an activity or application context there is nothing to look hosts up from,
            // so the call fails at once.
            if (activity == null || activity.getApplicationContext() == null) {
                AcLogUtil.e(TAG, "handleJsApi failed! activity or context is null");
                invokeFailed(jsApiCallback);
                return;
            }
            // Empty string when the intent or its "key_trace_id" extra is missing.
            final String traceId = activity != null && activity.getIntent() != null
                    && !TextUtils.isEmpty(activity.getIntent().getStringExtra("key_trace_id"))
                    ? activity.getIntent().getStringExtra("key_trace_id")
                    : "";
            AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + traceId);
            JSONObject jsonObject = new JSONObject();
            // 默认取SDK当前接入环境的BASE被URL
            String defaultUrl = AcOpenNetworkUtil.getInstance(activity.getApplicationContext()).getHostByCurrentRegion();
            AcOpenAccountInfo info = AcOpenStorageHelper.getInstance(activity.getApplicationContext()).getAcOpenAccountInfo();

            // 如果用户账号信息中存在国家字段，则以国家字段为准，获取BASE URL，保证SDK能用各个国家的BASE URL
            if (info != null && info.getCountry() != null) {
                String country = info.getCountry();
                String baseUrlByCountry = AcOpenNetworkUtil.getInstance(activity.getApplicationContext()).getHostByRegion(country);
                // Example: if the country lookup returns an empty string, the current-region host
                // found above is kept.
                if (!TextUtils.isEmpty(baseUrlByCountry)) {
                    defaultUrl = baseUrlByCountry;
                }
            }
            // The environment URL is only a last resort, used when neither the region nor the
            // country lookup produced a host.
            String domain = TextUtils.isEmpty(defaultUrl)
                    ? AcOpenNetworkUtil.getInstance(activity.getApplicationContext()).getUrlByEnvironment()
                    : defaultUrl;
            jsonObject.put("domain", domain);
            AcChainManager.addChainNode(traceId, activity.getApplicationContext(), new HashMap(), System.currentTimeMillis(), System.currentTimeMillis(), "getCurrentDomain_handleJsApi", null, AcJsonUtils.toJson(info), AcJsonUtils.toJson(jsonObject), null);
            invokeSuccess(jsApiCallback, jsonObject);
        } catch (Exception e) {
            AcLogUtil.e(TAG, "error =" + e.getMessage());
            invokeFailed(jsApiCallback);
        }
    }
}
