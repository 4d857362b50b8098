/*
 * Sends the sign-out request synchronously. It wraps both tokens in a request bean, has the
 * Retrofit API build the logout call, and lets AcOpenNetworkUtil run that call under the trace id.
 * It logs the response code and returns the response unchanged.
 */
package com.platform.usercenter.account.sdk.open.apis;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenLogoutBean;
import com.platform.usercenter.account.sdk.open.apis.interfaces.AcOpenAccountApi;
import com.platform.usercenter.account.sdk.open.utils.AcOpenNetworkUtil;
import com.platform.usercenter.common.util.AcLogUtil;

/**
 * The sign-out request. Runs on the calling thread, which must not be the main thread.
 */
public final class AcOpenLogoutRequestImpl {
    private static final String TAG = "AcOpenLogoutRequestImpl";

    private AcOpenLogoutRequestImpl() {
    }

    public static AcApiResponse<String> logoutRequest(Context context, String userToken, String secondaryToken, String traceId) {
        AcOpenLogoutBean.LogoutRequest request = new AcOpenLogoutBean.LogoutRequest(userToken, secondaryToken);
        AcOpenNetworkUtil network = AcOpenNetworkUtil.getInstance(context);
        // retrofitCallSync blocks until the call ends, so the calling thread waits on the network;
        // its response is returned as is, whether it succeeded or failed.
        AcApiResponse<String> response = network.retrofitCallSync(network.getRetrofitApi(AcOpenAccountApi.class).logout(request), traceId);
        AcLogUtil.i(TAG, "logoutRequest code=" + response.getCode() + " traceId=" + traceId);
        return response;
    }
}
