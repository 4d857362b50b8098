package com.heytap.usercenter.accountsdk.http;

import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.platform.account.net.netrequest.uc.CoreResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The account server's profile request of the older SDK.
 */
public interface AccountInfoApi {
    @POST("v5.0/userinfo/basic")
    Call<CoreResponse<BasicUserInfo>> request(@Body AccountBasicParam param);
}
