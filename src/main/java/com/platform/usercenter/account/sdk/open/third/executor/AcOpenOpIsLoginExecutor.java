/*
 * Answers the isOpLogin JS call synchronously. It checks for a host activity and reads the
 * optional trace id from the intent. It then asks the wrapper whether op login is active and
 * returns that boolean under the isOpLogin key. The same JSON is written as a trace chain node
 * before the page is answered. Any throw, including a JSONException from put, becomes a failed
 * response.
 */
package com.platform.usercenter.account.sdk.open.third.executor;

import annotation.JsApiMethod;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.platform.usercenter.account.ams.trace.AcChainManager;
import com.platform.usercenter.account.sdk.open.third.AcOpenThirdLoginTraceUtil;
import com.platform.usercenter.account.sdk.open.third.wrapper.AcOpenOpLoginWrapper;
import com.platform.usercenter.common.util.AcLogUtil;

import marker.ApiMarker;

import org.json.JSONObject;

@ApiMarker
@JsApiMethod(
        method = "isOpLogin",
        product = "accountExternalSdk"
)
public class AcOpenOpIsLoginExecutor extends BaseJsApiExecutor {

    private static final String TAG = "AcOpenOpIsLoginExecutor";

    /**
     * Key of the single boolean field in the success payload, e.g. {"isOpLogin":true}.
     */
    private static final String JS_KEY_IS_OP_LOGIN = "isOpLogin";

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

            String uuid = "";
            if (activity.getIntent() != null) {
                String tmpUuid = activity.getIntent().getStringExtra("key_trace_id");
                if (!TextUtils.isEmpty(tmpUuid)) {
                    uuid = tmpUuid;
                }
            }

            // No support check is made here, so the answer comes straight from the wrapper even
            // where op auth is unsupported.
            boolean isLogin = mAcOpenOpLoginWrapper.isLogin(activity);
            AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + uuid + "----isLogin=" + isLogin);

            final JSONObject jsonObject = new JSONObject();
            jsonObject.put(JS_KEY_IS_OP_LOGIN, isLogin);

            // Start and end are both read at this point, so the node marks an instant rather than
            // a duration.
            AcChainManager.addChainNode(uuid, activity.getApplicationContext(),
                    AcOpenThirdLoginTraceUtil.mapAppInfo(activity),
                    System.currentTimeMillis(), System.currentTimeMillis(),
                    "isOpLogin_handleJsApi", null, null, jsonObject.toString(), null);

            invokeSuccess(jsApiCallback, jsonObject);
        } catch (Throwable e) {
            AcLogUtil.e(TAG, "handleJsApi failed! exception:" + e.getMessage());
            invokeFailed(jsApiCallback, "handleJsApi failed! exception");
        }
    }
}
