/*
 * Answers the getSupportThirdLoginTypes JS call synchronously. It builds the list of third-party
 * login types the device supports and records it as a trace chain node tagged with the intent's
 * trace id. It then returns the list to the page under loginTypes. Any throw becomes a failed
 * response.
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
import com.platform.usercenter.account.sdk.open.third.wrapper.AcOpenGgLoginWrapper;
import com.platform.usercenter.account.sdk.open.third.wrapper.AcOpenOpLoginWrapper;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

import marker.ApiMarker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ApiMarker
@JsApiMethod(
        method = "getSupportThirdLoginTypes",
        product = "accountExternalSdk"
)
public class AcOpenThirdLoginSupportExecutor extends BaseJsApiExecutor {

    private static final String TAG = "AcOpenThirdLoginSupportExecutor";

    private static final String JS_KEY_LOGIN_TYPES = "loginTypes";

    @Override
    public void handleJsApi(JsApiContext jsApiContext, JsApiRequest jsApiRequest, JsApiCallback jsApiCallback) {
        try {
            final FragmentActivity activity = jsApiContext.getActivity();
            if (activity == null || activity.getApplicationContext() == null) {
                AcLogUtil.e(TAG, "activity or application is null");
                invokeFailed(jsApiCallback, "activity or application is null");

                return;
            }

            String uuid = "";
            if (activity.getIntent() != null) {
                String tmpUuid = activity.getIntent().getStringExtra("key_trace_id");
                if (!TextUtils.isEmpty(tmpUuid)) {
                    uuid = tmpUuid;
                }
            }

            // The list is serialized once here and reused for the log, the trace node and the
            // payload, so all three show the same text.
            String loginTypes = AcJsonUtils.toJson(getSupportThirdLoginTypes(activity));
            AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + uuid + "----loginTypes =" + loginTypes);

            // Start and end times are read together, so the node records a single moment.
            AcChainManager.addChainNode(uuid, activity.getApplicationContext(), AcOpenThirdLoginTraceUtil.mapAppInfo(activity),
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    "getSupportThirdLoginTypes_handleJsApi", null, null, loginTypes, null);

            final JSONObject jsonObject = new JSONObject();
            // The value put is the serialized string, not an org.json array, so the page receives
            // loginTypes as a string it must parse itself.
            jsonObject.put(JS_KEY_LOGIN_TYPES, loginTypes);

            invokeSuccess(jsApiCallback, jsonObject);
        } catch (Throwable e) {
            AcLogUtil.e(TAG, "handleJsApi failed! exception:" + e.getMessage());
            invokeFailed(jsApiCallback, "handleJsApi failed! exception");
        }
    }

    /**
     * Fresh wrappers are built on each call and checked in a fixed order, so OP_AUTH always comes
     * before GG. Both supported gives [OP_AUTH, GG], only gg gives [GG], and neither gives an
     * empty list.
     */
    private List<String> getSupportThirdLoginTypes(final Activity activity) {
        List<String> types = new ArrayList<>();

        AcOpenOpLoginWrapper acOpenOpLoginWrapper = new AcOpenOpLoginWrapper();
        if (acOpenOpLoginWrapper.isSupportThird(activity)) {
            types.add("OP_AUTH");
        }

        AcOpenGgLoginWrapper acOpenGgLoginWrapper = new AcOpenGgLoginWrapper();
        if (acOpenGgLoginWrapper.isSupportThird(activity)) {
            types.add("GG");
        }

        return types;
    }
}
