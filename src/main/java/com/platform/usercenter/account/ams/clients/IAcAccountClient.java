/*
 * Mixes methods that return their result at once with methods that answer later through an
 * AcCallback. AcAccountManager.login chains login and then getAccountInfo, and fetches the profile
 * only when the token response succeeds.
 */
package com.platform.usercenter.account.ams.clients;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.bean.AcLoginParam;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;

import marker.ApiMarker;

/** The account calls of one app id. */
@ApiMarker
public interface IAcAccountClient {
    void getAccountInfo(AcCallback<AcApiResponse<AcAccountInfo>> callback);

    AcApiResponse<AcAccountToken> getAccountToken();

    void getAccountTokenAsync(AcCallback<AcApiResponse<AcAccountToken>> callback);

    void getH5Token(AcCallback<AcApiResponse<AcAccountToken>> callback);

    AcApiResponse<String> getId();

    void getSdkToken(AcCallback<AcApiResponse<AcAccountToken>> callback);

    boolean isTokenExist();

    /**
     * AcAccountManager passes true for isShowPage. A null or failed response ends its sign-in with
     * that response's code (or NETWORK_DATA_NULL for null); otherwise the profile is fetched next.
     */
    void login(Context context, boolean isShowPage, AcCallback<AcApiResponse<AcAccountToken>> callback);

    void loginWithParam(Context context, boolean isShowLoading, AcLoginParam loginParam,
            AcCallback<AcApiResponse<AcAccountToken>> callback);

    void refreshToken(AcCallback<AcApiResponse<AcAccountToken>> callback);

    boolean switchEnv(int accountEnv, Boolean enableChina);
}
