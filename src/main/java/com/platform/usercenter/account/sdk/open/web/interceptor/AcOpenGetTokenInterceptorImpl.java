/*
 * Supplies a web page's token request with the login state held in local storage, delivered
 * through a LiveData. getUserEntity reads the stored account token and, when one exists,
 * getH5Cache copies its fields into the JSON payload.
 */
package com.platform.usercenter.account.sdk.open.web.interceptor;

import response.JsApiResponse;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.heytap.webpro.jsbridge.interceptor.impl.TokenInterceptor;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.common.util.AcLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AcOpenGetTokenInterceptorImpl extends TokenInterceptor {

    private static final String TAG = "UwsGetTokenInterceptorImpl";

    /**
     * Renames the stored fields to the keys the page reads: the id token goes out as authToken and
     * the access token as secondaryToken. isLogin is set to true because this is only reached with
     * a non-null token.
     */
    private void getH5Cache(AcOpenAccountToken loginRes, JSONObject rsp) throws JSONException {
        rsp.put("isLogin", true);
        rsp.put("ssoid", loginRes.getSsoid());
        rsp.put("authToken", loginRes.getIdToken());
        rsp.put("secondaryToken", loginRes.getAccessToken());
        rsp.put("deviceId", loginRes.getDeviceId());
    }

    @Override
    public LiveData<JsApiResponse<JSONObject>> getUserEntity(Context context) {
        // postValue, unlike setValue, may be called off the main thread, and observers receive the
        // value asynchronously.
        MutableLiveData<JsApiResponse<JSONObject>> liveData = new MutableLiveData<>();
        AcOpenAccountToken loginRes = AcOpenStorageHelper.getInstance(context).getAcOpenAccountToken();
        if (loginRes == null) {
            // With no stored token the response is still a success, but its object is empty and
            // has no isLogin key at all.
            liveData.postValue(new JsApiResponse<>(true, new JSONObject(), "no loginRes"));
        } else {
            JsApiResponse<JSONObject> jsObject;
            try {
                JSONObject rsp = new JSONObject();
                getH5Cache(loginRes, rsp);
                jsObject = new JsApiResponse<>(true, rsp, "success");

            } catch (JSONException e) {
                AcLogUtil.e(TAG, "error =" + e.getMessage());
                jsObject = new JsApiResponse<>(true, new JSONObject(), "json transform");
            }

            liveData.postValue(jsObject);
        }
        return liveData;
    }
}
