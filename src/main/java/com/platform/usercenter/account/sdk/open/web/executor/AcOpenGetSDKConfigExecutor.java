/*
 * Returns to the web page the configuration it needs to identify this SDK host: the host package
 * name, the configured brand and country, the account bizk constant and an environment info
 * package. The environment package is built from the application context, the stored device id and
 * the account package constant. Any throwable completes the callback as failed with its message.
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
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.common.util.AcEnvUtil;
import com.platform.usercenter.common.util.AcLogUtil;

import org.json.JSONObject;

/**
 * Registered as "getSDKConfig" under the "accountExternalSdk" product.
 */
@JsApiMethod(method = "getSDKConfig", product = "accountExternalSdk")
@ApiMarker
public class AcOpenGetSDKConfigExecutor extends BaseJsApiExecutor {
    private static final String TAG = "GetBizConfigExecutor";

    public AcOpenGetSDKConfigExecutor() {
    }

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        try {
            FragmentActivity activity = jsApiContext.getActivity();
            // Fails with an explicit message when no usable activity is attached.
            if (activity == null || activity.getApplicationContext() == null) {
                AcLogUtil.e(TAG, "handleJsApi failed! activity or context is null");
                this.invokeFailed(jsApiCallback, "activity or context is null");
                return;
            }

            // The trace id is only logged here; this executor writes no trace node.
            final String traceId = activity != null && activity.getIntent() != null
                    && !TextUtils.isEmpty(activity.getIntent().getStringExtra("key_trace_id"))
                    ? activity.getIntent().getStringExtra("key_trace_id")
                    : "";
            AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + traceId);

            String deviceId = "";
            String envInfo = null;
            JSONObject jsonObject = new JSONObject();
            // "business" is the package name of the hosting activity's app, not a configured
            // value.
            jsonObject.put("business", activity.getPackageName());
            jsonObject.put("brand", AcOpenAccountManager.getInstance().getConfig().getBrand());
            jsonObject.put("country", AcOpenAccountManager.getInstance().getConfig().getCountry());
            jsonObject.put("bizk", AcOpenConstant.ACCOUNT_BIZK);

            // With no stored token the device id stays an empty string and the environment package
            // is still built.
            AcOpenAccountToken acOpenAccountToken = AcOpenStorageHelper.getInstance(activity.getApplicationContext()).getAcOpenAccountToken();
            if (acOpenAccountToken != null) {
                deviceId = acOpenAccountToken.getDeviceId();
            }
            envInfo = AcEnvUtil.INSTANCE.getEnvInfoPkg(activity.getApplicationContext(),
                    "YOUR_APP_ID", deviceId, AcOpenConstant.ACCOUNT_PKG, "YOUR_APP_KEY");
            jsonObject.put("envInfo", envInfo);
            this.invokeSuccess(jsApiCallback, jsonObject);

        } catch (Throwable th) {
            AcLogUtil.e(TAG, "handleJsApi failed! exception:" + th.getMessage());
            this.invokeFailed(jsApiCallback, th.getMessage());
        }
    }
}
