package com.platform.usercenter.account.sdk.open.apis.interfaces;

import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.account.ams.apis.beans.AcTokenBean;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenAccountInfoBean;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenAuthorizeBean;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenConvertBean;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenDomainWhiteListBean;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenLogoutBean;
import com.platform.usercenter.account.sdk.open.apis.bean.AcOpenRefreshAccountBean;

import java.util.List;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 开放平台账号服务
 */
public interface AcOpenAccountApi {

    /**
     * 获取账号基本信息
     */
    @Headers({"is_open_account:true"})
    @POST("api/profile/v8.0/sdk/basic-info")
    Call<CoreResponse<AcOpenAccountInfoBean.BasicUserInfo>> getAccountInfo(@Body AcOpenAccountInfoBean.AccountInfoRequest request);

    /**
     * 预下发token
     */
    @POST("api/authorize")
    Call<CoreResponse<AcOpenAuthorizeBean.BizAuthResponse>> authorize(@Body AcOpenAuthorizeBean.AuthorizeRequest request);

    /**
     * token折叠接口
     */
    @POST("api/token/convert")
    Call<CoreResponse<AcTokenBean>> convert(@Body AcOpenConvertBean.ConvertRequest request);

    /**
     * 获取三方应用白名单接口
     */
    @POST("api/config/h5-sdk/webview-domain-list")
    Call<CoreResponse<List<String>>> getDomainLis(@Body AcOpenDomainWhiteListBean.DomainWhiteListRequest request);

    /**
     * 注销接口
     */
    @POST("api/v825/logout")
    Call<CoreResponse<String>> logout(@Body AcOpenLogoutBean.LogoutRequest request);

    /**
     * 刷新token
     */
    @POST("api/token/refresh")
    Call<CoreResponse<AcOpenRefreshAccountBean.Response>> tokenRefresh(@Body AcOpenRefreshAccountBean.Request request);
}
