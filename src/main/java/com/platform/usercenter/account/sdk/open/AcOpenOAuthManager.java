/*
 * Rejects every OAuth request in the open SDK: auth ignores the context and request, logs an error
 * and at once answers with the OAUTH_VERSION_NOT_SUPPORT code and remark and a null result.
 */
package com.platform.usercenter.account.sdk.open;

import android.content.Context;

import com.platform.usercenter.account.ams.api.AcOauthCallback;
import com.platform.usercenter.account.ams.api.IAcOAuthAgent;
import com.platform.usercenter.account.ams.bean.AcOauthApiResponse;
import com.platform.usercenter.account.ams.bean.AcOauthRequest;
import com.platform.usercenter.account.ams.bean.AcOauthResult;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.util.AcLogUtil;

import marker.ApiMarker;

@ApiMarker
public class AcOpenOAuthManager implements IAcOAuthAgent {

    private static final String TAG = "AcOpenOAuthManager";

    @Override
    public void auth(Context context, AcOauthRequest request, AcOauthCallback<AcOauthApiResponse<AcOauthResult>> callback) {
        AcLogUtil.e(TAG, "version not support!");

        ResponseEnum oauthVersionNotSupport = ResponseEnum.OAUTH_VERSION_NOT_SUPPORT;
        AcOauthApiResponse<AcOauthResult> response = new AcOauthApiResponse<>(
                oauthVersionNotSupport.getCode(), oauthVersionNotSupport.getRemark(), null);
        // The response is delivered synchronously on the calling thread; a null callback throws
        // NullPointerException after the error has been logged.
        callback.call(response);
    }
}
