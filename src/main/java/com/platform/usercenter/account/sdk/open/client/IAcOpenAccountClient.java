/*
 * The account calls of one app id, where every method takes the trace id as its first argument.
 * Some return their result at once; the others answer through an AcCallback.
 */
package com.platform.usercenter.account.sdk.open.client;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;

/**
 * The open SDK's account client of one app id; each call carries the trace id of the chain it
 * belongs to.
 */
public interface IAcOpenAccountClient {
    boolean isTokenExist(String traceId);

    /**
     * Takes the Context to open sign-in from; the result arrives through the callback, not as a
     * return value.
     */
    void login(String traceId, Context activity, boolean isForceReg, AcCallback<AcApiResponse<AcAccountToken>> callback);

    AcApiResponse<AcAccountToken> getAccountToken(String traceId);

    void getAccountTokenAsync(String traceId, AcCallback<AcApiResponse<AcAccountToken>> callback);

    void refreshToken(String traceId, AcCallback<AcApiResponse<AcAccountToken>> callback);

    AcApiResponse<String> getId(String traceId);

    void getH5Token(String traceId, AcCallback<AcApiResponse<AcAccountToken>> callback);

    void getSdkToken(String traceId, AcCallback<AcApiResponse<AcAccountToken>> callback);

    void getAccountInfo(String traceId, AcCallback<AcApiResponse<AcAccountInfo>> callback);
}
