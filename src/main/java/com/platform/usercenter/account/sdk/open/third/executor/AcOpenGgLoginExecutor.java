/*
 * Handles the ggLoginAndAuth JS call. It checks that a host activity exists and that gg login is
 * supported, then reads a trace id from the launching intent. It asks the wrapper to log out and
 * then to log in, and answers the page only from the login callback. Both callbacks write a trace
 * chain node with the same start time and trace id, so each node spans from the call to its own
 * result. Any throw inside handleJsApi is turned into a failed JS response.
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
import com.platform.usercenter.account.third.data.ThirdPartyBean;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

import marker.ApiMarker;

import org.json.JSONException;
import org.json.JSONObject;

@ApiMarker
@JsApiMethod(
        method = "ggLoginAndAuth",
        product = "accountExternalSdk"
)
public class AcOpenGgLoginExecutor extends BaseJsApiExecutor {

    private static final String TAG = "AcOpenGgLoginExecutor";

    /**
     * One wrapper per executor instance, used by the support check, the logout and the login
     * below.
     */
    private final AcOpenGgLoginWrapper mAcOpenGgLoginWrapper = new AcOpenGgLoginWrapper();

    @Override
    public void handleJsApi(final JsApiContext jsApiContext, final JsApiRequest jsApiRequest, final JsApiCallback jsApiCallback) {
        try {
            final FragmentActivity activity = jsApiContext.getActivity();
            // Every later step uses the activity or its application context, so if either is
            // missing the call fails before any login work starts.
            if (activity == null || activity.getApplicationContext() == null) {
                AcLogUtil.e(TAG, "activity or application is null");
                invokeFailed(jsApiCallback, "activity or application is null");

                return;
            }

            if (!mAcOpenGgLoginWrapper.isSupportThird(activity)) {
                AcLogUtil.e(TAG, "gg auth not support");
                invokeFailed(jsApiCallback, "gg auth not support");

                return;
            }

            // The trace id defaults to empty and is replaced only by a non-empty key_trace_id
            // extra, so the nodes of one flow share whichever id the intent carried.
            String uuid = "";
            if (activity.getIntent() != null) {
                String tmpUuid = activity.getIntent().getStringExtra("key_trace_id");
                if (!TextUtils.isEmpty(tmpUuid)) {
                    uuid = tmpUuid;
                }
            }

            AcLogUtil.i_ignore(TAG, "handleJsApi invoke traceId=" + uuid);
            // Captured once and reused by both callbacks, so the logout and login nodes share a
            // start time and their spans overlap.
            final long finalStartTime = System.currentTimeMillis();
            final String finalUuid = uuid;

            // sign out of any previous session before starting a new login
            mAcOpenGgLoginWrapper.logout(activity, resource -> handlerLogoutResult(activity, finalUuid, finalStartTime, resource));

            mAcOpenGgLoginWrapper.login(activity, resource -> handlerLoginResult(activity, jsApiCallback, finalUuid, finalStartTime, resource));
        } catch (Throwable e) {
            AcLogUtil.e(TAG, "handleJsApi failed! exception:" + e.getMessage());
            invokeFailed(jsApiCallback, "handleJsApi failed! exception");
        }
    }

    /**
     * Only records the logout outcome in the trace chain and the log. It never touches the JS
     * callback, so a failed logout neither blocks nor fails the login.
     */
    private void handlerLogoutResult(Activity activity, String uuid, long startTime, Resource<ThirdPartyBean> resource) {
        String json = resource == null ? null : AcJsonUtils.toJson(resource);

        AcChainManager.addChainNode(uuid, activity.getApplicationContext(),
                AcOpenThirdLoginTraceUtil.mapAppInfo(activity), startTime, System.currentTimeMillis(),
                "ggLoginAndAuth_logout_handleJsApi", null, null, json, null);

        if (resource != null) {
            AcLogUtil.i(TAG, "gg logout status =" + resource.status + "  msg =" + resource.message);
        } else {
            AcLogUtil.e(TAG, "gg logout result is null");
        }
    }

    /**
     * Maps the login Resource to one JS response. A success with an authorized bean is serialized
     * into a JSONObject. A null resource, a missing bean, a cancel and an error each fail with
     * their own message.
     */
    private void handlerLoginResult(Activity activity, JsApiCallback jsApiCallback, String uuid, long startTime, Resource<ThirdPartyBean> resource) {
        String json = resource == null ? null : AcJsonUtils.toJson(resource);

        AcChainManager.addChainNode(uuid, activity.getApplicationContext(), AcOpenThirdLoginTraceUtil.mapAppInfo(activity),
                startTime, System.currentTimeMillis(), "ggLoginAndAuth_login_handleJsApi", null, null, json, null);

        if (resource == null) {
            AcLogUtil.e(TAG, "gg auth resource is null");
            invokeFailed(jsApiCallback, "gg auth resource is null");
            return;
        }
        if (Resource.isSuccessed(resource.status)) {
            ThirdPartyBean thirdPartyBean = resource.data;
            if (thirdPartyBean == null || thirdPartyBean.getAuthorizedBean() == null) {
                AcLogUtil.e(TAG, "gg auth thirdPartyBean or authorizedBean is null");
                invokeFailed(jsApiCallback, "gg auth thirdPartyBean or authorizedBean is null");
                return;
            }

            AcLogUtil.i(TAG, " gg auth status is succeed");
            try {
                // The authorized bean goes through AcJsonUtils and back into org.json, so
                // serializer output that is not a JSON object ends in the JSONException branch.
                final JSONObject jsonObject = new JSONObject(AcJsonUtils.toJson(thirdPartyBean.getAuthorizedBean()));
                invokeSuccess(jsApiCallback, jsonObject);
            } catch (JSONException e) {
                AcLogUtil.e(TAG, "JSONException error = " + e.getMessage());
                invokeFailed(jsApiCallback, "JSONException error");
            }
        } else {
            if (Resource.isCanceled(resource.status)) {
                AcLogUtil.i(TAG, "gg auth status is cancel");
                invokeFailed(jsApiCallback, "gg auth status is cancel");
                return;
            }
            if (Resource.isError(resource.status)) {
                AcLogUtil.e(TAG, "gg auth error code = " + resource.code + "  msg = " + resource.message);
                invokeFailed(jsApiCallback, "gg auth error code = " + resource.code + "  msg = " + resource.message);
                return;
            }
            // Loading answers nothing and returns, so the JS callback stays open and only a later
            // success, cancel or error call of this method answers the page.
            if (Resource.isLoading(resource.status)) {
                AcLogUtil.i(TAG, "gg auth status is loading");
                return;
            }
        }
    }
}
