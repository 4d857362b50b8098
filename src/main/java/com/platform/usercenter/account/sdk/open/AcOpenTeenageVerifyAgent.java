/*
 * Refuses teenager verification in the open SDK. startTeenageVerifyForResult ignores its context,
 * appId and privacyVersion, and gives the callback a response built from
 * TEENATE_APP_VERSION_NOT_SUPPORT with a null result, then logs an error; the version getters
 * return constants.
 */
package com.platform.usercenter.account.sdk.open;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.sdk.teenageauth.AcITeenageVerifyAgent;
import com.platform.usercenter.sdk.teenageauth.AcTeenagerVerifyResult;

import marker.ApiMarker;

@ApiMarker
public class AcOpenTeenageVerifyAgent implements AcITeenageVerifyAgent {
    private static final String TAG = "AcOpenTeenageVerifyAgent";

    @Override
    public int getVersionCode() {
        return 200304;
    }

    @Override
    public String getVersionName() {
        return "2.3.4";
    }

    @Override
    public void startTeenageVerifyForResult(Context context, String appId, String privacyVersion, AcCallback<AcApiResponse<AcTeenagerVerifyResult>> callback) {
        ResponseEnum oauthVersionNotSupport = ResponseEnum.TEENATE_APP_VERSION_NOT_SUPPORT;
        AcApiResponse<AcTeenagerVerifyResult> response = new AcApiResponse<>(
                oauthVersionNotSupport.getCode(), oauthVersionNotSupport.getRemark(), null);
        // The callback runs synchronously before the log line, so a null callback throws
        // NullPointerException and the error is never logged.
        callback.call(response);
        AcLogUtil.e(TAG, "open sdk not supprot teenage verify");
    }
}
