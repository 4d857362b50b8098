/*
 * Handles the opLoginAndAuth JS call. After checking the host activity and op support, it reads
 * the optional trace id from the intent, starts the wrapper login and answers the page from the
 * login callback. The callback logs one trace node spanning from the call to the result. It then
 * converts a successful string payload into a JSONObject for the page. Any throw in handleJsApi
 * becomes a failed response.
 */
package com.platform.usercenter.account.sdk.open.third.executor;

import annotation.JsApiMethod;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.sdk.open.third.AcOpenThirdLoginTraceUtil;
import com.platform.usercenter.account.sdk.open.third.wrapper.AcOpenOpLoginWrapper;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

import marker.ApiMarker;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMarker
@JsApiMethod(
        method = "opLoginAndAuth",
        product = "accountExternalSdk"
)
public class AcOpenOpLoginExecutor extends BaseJsApiExecutor {

    private static final String TAG = "AcOpenOpLoginExecutor";

    private final AcOpenOpLoginWrapper mAcOpenOpLoginWrapper = new AcOpenOpLoginWrapper();

    @Override
    public void handleJsApi(final JsApiContext jsApiContext, final JsApiRequest jsApiRequest, final JsApiCallback jsApiCallback) {
        try {
            final FragmentActivity activity = jsApiContext.getActivity();
            if (activity == null || activity.getApplicationContext() == null) {
                AcLogUtil.e(TAG, "activity or application is null");
                invokeFailed(jsApiCallback, "activity or application is null");

                return;
            }

            // Unsupported devices fail before a trace id is read or a login starts, so no trace
            // node is written for them.
            if (!mAcOpenOpLoginWrapper.isSupportThird(activity)) {
                AcLogUtil.e(TAG, "op auth not support");
                invokeFailed(jsApiCallback, "op auth not support");

                return;
            }

            String uuid = "";
            if (activity.getIntent() != null) {
                String tmpUuid = activity.getIntent().getStringExtra("key_trace_id");
                if (!TextUtils.isEmpty(tmpUuid)) {
                    uuid = tmpUuid;
                }
            }

            AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + uuid);
            // Taken before login starts, so the trace node spans the whole login round trip.
            final long startTime = System.currentTimeMillis();
            final String finalUuid = uuid;

            mAcOpenOpLoginWrapper.login(activity, resource -> handlerLoginResult(activity, jsApiCallback, finalUuid, startTime, resource));
        } catch (Throwable e) {
            AcLogUtil.e(TAG, "handleJsApi failed! exception:" + e.getMessage());
            invokeFailed(jsApiCallback, "handleJsApi failed! exception");
        }
    }

    /**
     * Receives a String payload, unlike the bean in the gg flow, and treats it as JSON text.
     */
    private void handlerLoginResult(Activity activity, JsApiCallback jsApiCallback, String uuid, long startTime, Resource<String> resource) {
        String json = resource == null ? null : AcJsonUtils.toJson(resource);

        AcChainManager.addChainNode(uuid, activity.getApplicationContext(), AcOpenThirdLoginTraceUtil.mapAppInfo(activity),
                startTime, System.currentTimeMillis(), "opLoginAndAuth_handleJsApi", null, null, json, null);

        if (resource == null) {
            AcLogUtil.e(TAG, "op auth resource is null");
            invokeFailed(jsApiCallback, "op auth resource is null");

            return;
        }
        // Success needs both a successful status and non-null data. Every other case, loading and
        // cancel included, goes to the failure branch with the resource message, so each callback
        // gives the page exactly one answer.
        if (Resource.isSuccessed(resource.status) && resource.data != null) {
            AcLogUtil.i(TAG, "op auth status is succeed");
            try {
                // Parsing throws JSONException when the payload is not JSON object text, e.g. an
                // array or a plain token, and that is reported as a failure.
                final JSONObject jsonObject = new JSONObject(resource.data);
                invokeSuccess(jsApiCallback, jsonObject);
            } catch (JSONException e) {
                AcLogUtil.e(TAG, "JSONException error = " + e.getMessage());
                invokeFailed(jsApiCallback, "JSONException error");
            }
        } else {
            AcLogUtil.e(TAG, "op auth error = " + resource.message);
            invokeFailed(jsApiCallback, "op auth error = " + resource.message);
        }
    }
}
