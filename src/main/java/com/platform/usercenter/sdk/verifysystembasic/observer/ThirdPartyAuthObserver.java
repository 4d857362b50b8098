/*
 * A lifecycle observer that runs a third-party sign-in and reports its result to a JS API
 * callback. When its owner is created, onCreate looks up an IThirdPartyLoginProvider through the
 * router. After that, launch records the authorize label, starts the provider's login and attaches
 * thirdLogin to the returned result. thirdLogin turns success, error or cancel into a JSON success
 * or a failure on mCallback. setmCallback must be called before a result arrives, and launch does
 * nothing until onCreate has found a provider.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer;

import router.ProviderRouter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiResponse;
import com.platform.usercenter.account.third.ThirdType;
import com.platform.usercenter.account.third.api.IThirdPartyLoginProvider;
import com.platform.usercenter.account.third.data.AuthorizedBean;
import com.platform.usercenter.account.third.data.ThirdPartyBean;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAuthObserver implements DefaultLifecycleObserver {

    private final String TAG = "ThirdPartyAuthObserver";
    private IThirdPartyLoginProvider mThirdPartyLoginProvider;
    private JsApiCallback mCallback;
    /**
     * Starts as AUTHORIZE_GG and is overwritten by each launch. A success result reports it as
     * thirdPartyType, so the label always belongs to the most recent launch call.
     */
    private String AUTHORIZE_CURRENT = AuthorizeConstants.AUTHORIZE_GG;
    /**
     * Holds an activity despite the name; it is both the login host and the lifecycle owner the
     * result is observed with.
     */
    private FragmentActivity mTargetFragment;

    public ThirdPartyAuthObserver(FragmentActivity fragment) {
        this.mTargetFragment = fragment;
    }

    public void launch(ThirdType type, String authorize)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        // A null provider means onCreate has not run or the lookup threw; the call then returns
        // quietly and the callback is never invoked.
        if (mThirdPartyLoginProvider != null) {
            // Set before login starts so the observer, which reads this field, reports the label
            // for this request.
            AUTHORIZE_CURRENT = authorize;
            // The observation is tied to the activity's lifecycle, so updates stop being delivered
            // once it is destroyed.
            mThirdPartyLoginProvider.login(mTargetFragment, type).observe(mTargetFragment, thirdLogin);
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // Any exception from the router is swallowed, leaving the provider null and making later
        // launch calls no-ops.
        try {
            mThirdPartyLoginProvider = ProviderRouter.getInstance().getProvider(IThirdPartyLoginProvider.class);
        } catch (Exception ignore) {
        }
    }

    private Observer<Resource<ThirdPartyBean>> thirdLogin = new Observer<Resource<ThirdPartyBean>>() {
        @Override
        public void onChanged(Resource<ThirdPartyBean> resource) {
            // Only success, error and cancel states are handled; any other status, such as an
            // in-progress one, sends nothing to the callback.
            if (Resource.isSuccessed(resource.status)) {

                ThirdPartyBean thirdPartyBean = resource.data;
                // Missing data or a missing authorized bean both end as a plain failure plus an
                // error log.
                if (thirdPartyBean == null) {
                    JsApiResponse.invokeFailed(mCallback);
                    UCLogUtil.e(TAG, "data is null");
                    return;
                }
                AuthorizedBean authorizedBean = thirdPartyBean.getAuthorizedBean();
                if (authorizedBean == null) {
                    JsApiResponse.invokeFailed(mCallback);
                    UCLogUtil.e(TAG, "authorizedBean is null");
                    return;
                }
                try {
                    // The token and id come from the authorized bean; code 0 marks a completed
                    // sign-in.
                    JSONObject result = new JSONObject();
                    result.put("thirdPartyToken", authorizedBean.getAccessToken());
                    result.put("thirdPartyType", AUTHORIZE_CURRENT);
                    result.put("thirdPartyId", authorizedBean.getId());
                    result.put("code", 0);
                    JsApiResponse.invokeSuccess(mCallback, result);
                } catch (JSONException e) {
                    JsApiResponse.invokeFailed(mCallback);
                    UCLogUtil.e(TAG, e);
                }

            } else if (Resource.isError(resource.status)) {

                // Errors become a failure with code 6002 and the message "error".
                JsApiResponse.invokeFailed(mCallback, 6002, "error");
            } else if (Resource.isCanceled(resource.status)) {
                try {
                    // Cancellation is sent through invokeSuccess with code 6001, so the page sees
                    // a result object rather than a failure.
                    JSONObject result = new JSONObject();
                    result.put("code", 6001);
                    JsApiResponse.invokeSuccess(mCallback, result);
                } catch (JSONException e) {
                    JsApiResponse.invokeFailed(mCallback);
                    UCLogUtil.e(TAG, e);
                }
            }
        }
    };

    /**
     * Replaces the callback used for all later results, including those of a launch already in
     * progress.
     */
    public void setmCallback(JsApiCallback mCallback) {
        this.mCallback = mCallback;

    }
}
