/*
 * Bridges a web page's "verify" request into the native verification SDK and reports the result
 * back through the JS callback. handleJsApi first makes sure the verification SDK is initialised,
 * then reads the request type. For a verify request it checks the required parameters and the
 * hosting activity, then gathers the stored token, device id, region and brand into a verification
 * config. The flow is started with a main-looper handler whose callback parses the returned JSON,
 * records a trace node and completes the callback; any other type, bad parameter or unusable
 * activity fails.
 */
package com.platform.usercenter.account.sdk.open.web.executor;

import annotation.JsApiMethod;

import marker.ApiMarker;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.account.ams.AcOpenAccountConfig;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.sdk.open.AcOpenAccountManager;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig;
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkClient;
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkConfig;
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent;
import com.platform.usercenter.sdk.verifysystembasic.utils.WeakHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registered as the "CallMethodExecutor" JS method under the "account" product; the page selects
 * the operation through the "type" parameter.
 */
@JsApiMethod(method = "CallMethodExecutor", product = "account")
@ApiMarker
public class AcOpenCallMethodExecutor extends BaseJsApiExecutor {
    private static final String TAG = "CallMethodExecutor";
    private static final String TYPE_VERIFY = "verify";

    private static final String APP_ID = "appId";
    private static final String BIZK = "bizk";
    private static final String BIZS = "bizs";
    private static final String PROCESS_TOKEN = "processToken";
    private static final String BUSINESS_ID = "businessId";
    private static final String IS_PANEL = "isPanel";

    /**
     * Bundle key under which the verification flow's reply message carries its JSON result string.
     */
    private static final String KEY_VERIFY_RESULT = "KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT";

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        FragmentActivity activity = jsApiContext.getActivity();
        // Trace id comes from the intent extra "key_trace_id" and is an empty string when the
        // activity, intent or extra is missing; the result handler later uses it for the trace
        // node.
        String traceId = activity != null && activity.getIntent() != null
                && !TextUtils.isEmpty(activity.getIntent().getStringExtra("key_trace_id"))
                ? activity.getIntent().getStringExtra("key_trace_id")
                : "";
        AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + traceId);
        // Runs on every call, before the type is read, so the SDK is initialised even for requests
        // that end in failure.
        checkVerifyInit(activity);
        String type = "";
        // If paramJson is null the access throws, the catch leaves type as the empty string, and
        // the request falls through to the "type is not verify" failure.
        try {
            type = jsApiRequest.paramJson.optString("type");
        } catch (Exception e) {
            AcLogUtil.e(TAG, "error =" + e.getMessage());
        }
        // The match ignores case, so "Verify" and "VERIFY" are accepted too.
        if (TYPE_VERIFY.equalsIgnoreCase(type)) {
            JSONObject params = jsApiRequest.paramJson;
            String appId = params.optString(APP_ID, "");
            String bizk = params.optString(BIZK, "");
            String bizs = params.optString(BIZS, "");
            String businessId = params.optString(BUSINESS_ID, "");
            String processToken = params.optString(PROCESS_TOKEN, "");
            boolean isPanel = params.optBoolean(IS_PANEL, false);
            // appId, bizk, bizs and businessId are required; processToken may be empty and isPanel
            // defaults to false when absent.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(bizk) || TextUtils.isEmpty(bizs) || TextUtils.isEmpty(businessId)) {
                AcLogUtil.e(TAG, "param not support,pls check");
                invokeFailed(jsApiCallback);
                return;
            } else if (activity == null || activity.getApplicationContext() == null || activity.isFinishing()) {
                AcLogUtil.e(TAG, "getActivity() or getApplication is null, or is finishing");
                invokeFailed(jsApiCallback);
                return;
            } else {
                // Without a stored token, deviceId and accessToken stay empty strings and the
                // verification still starts, just without a user token.
                AcOpenAccountToken acOpenAccountToken = AcOpenStorageHelper.getInstance(activity.getApplicationContext()).getAcOpenAccountToken();
                String deviceId = "";
                String accessToken = "";
                if (acOpenAccountToken != null) {
                    deviceId = acOpenAccountToken.getDeviceId();
                    accessToken = acOpenAccountToken.getAccessToken();
                }
                AcOpenAccountConfig config = AcOpenAccountManager.getInstance().getConfig();
                // The region is read from the application context and the export flag below is
                // derived from that same region.
                String realRegion = com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil.getRealRegion(activity.getApplicationContext());
                boolean realIsExp = com.platform.usercenter.account.sdk.open.utils.AcOpenAppUtil.getRealIsExp(realRegion);
                AcLogUtil.i(TAG, "execute()");
                AcLogUtil.i(TAG, "realRegion:" + realRegion + ",isExp:" + realIsExp + ",brand:" + config.getBrand());
                // Declared final so the result callback can serialise it into the trace node;
                // isOpen is fixed to true.
                final VerifyBusinessParamConfig verifyConfig = new VerifyBusinessParamConfig.Builder().addUserToken(accessToken).processToken(processToken).appId(appId).bizk(bizk).bizs(bizs).isOpen(true).curBrand(config.getBrand()).curRegion(realRegion).isExp(realIsExp).businessId(businessId).deviceId(deviceId).create();
                VerifyBusinessExtraParams verifyBusinessExtraParams = new VerifyBusinessExtraParams();
                verifyBusinessExtraParams.deviceId = deviceId;
                // The base config is copied through newBuilder with operateType "VERIFY_TYPE"; the
                // handler is bound to the main looper, so the result callback and the JS callback
                // it completes run on the main thread.
                VerifyAgent.startVerifyForResult(activity, verifyConfig.newBuilder().operateType("VERIFY_TYPE").create(), new WeakHandler(Looper.getMainLooper(), msg -> {
                    try {
                        // An empty result fails with "result is empty"; a result that is not valid
                        // JSON makes the JSONObject constructor throw and lands in the catch as a
                        // plain failure.
                        String result = msg.getData().getString(KEY_VERIFY_RESULT);
                        // Start and end times are both taken at this moment, so the node marks
                        // when the result arrived rather than how long the flow took; input is the
                        // base config and output the raw result string.
                        AcChainManager.addChainNode(traceId, activity.getApplicationContext(), new HashMap(), System.currentTimeMillis(), System.currentTimeMillis(), "AcOpenCallMethodExecutor_handleJsApi", null, AcJsonUtils.toJson(verifyConfig), AcJsonUtils.toJson(result), null);
                        AcLogUtil.e(TAG, "result" + result);
                        if (TextUtils.isEmpty(result)) {
                            invokeFailed(jsApiCallback, "result is empty");
                            return true;
                        }
                        AcLogUtil.i(TAG, "invokeSuccess");
                        invokeSuccess(jsApiCallback, new JSONObject(result));
                    } catch (Exception e) {
                        AcLogUtil.i(TAG, "has no ticket ex invokeFail");
                        invokeFailed(jsApiCallback);
                    }
                    return true;
                }).getHandler(), Boolean.valueOf(isPanel), verifyBusinessExtraParams);
            }
        } else {
            // Any type other than verify, including the empty type, fails with this message.
            invokeFailed(jsApiCallback, "type is not verify");
        }
    }
    /**
     * 检查 verifySdk 是否初始化
     * @param context ctx
     */
    private void checkVerifyInit(Context context) {
        // Init is called on each request with isOpen fixed to true and the export and oversea
        // flags computed from the given context.
        VerifySdkClient.get().init(new VerifySdkConfig.Builder()
                .isExp(AcOpenAppUtil.getRealIsExp(context))
                .isOpen(true)
                .isOverseaOp(AcOpenAppUtil.isOverseaOnePlusFromUser(context))
                .create());
    }
}
