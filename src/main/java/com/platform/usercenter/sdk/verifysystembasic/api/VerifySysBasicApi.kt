/*
 * Declares the Retrofit POST endpoints of the verification system: supported-country and
 * calling-code lists, client auth config, info completion, captcha HTML and a child-account
 * business URL. Each method returns LiveData of ApiResponse, so the Retrofit instance that builds
 * this interface must have a call adapter for that type. The relative paths resolve against that
 * instance's base URL.
 */
package com.platform.usercenter.sdk.verifysystembasic.api

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.account.net.netrequest.uc.CoreResponse
import com.platform.account.net.netrequest.uc.CoreResponseAndError
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetCountryBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetSupportCountryBean
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface VerifySysBasicApi {
    /**
     * 查询支持校验的国家列表
     */
    @POST("country/country-list")
    fun querySupportCountriesList(@Body request: VerifyGetSupportCountryBean.Request): LiveData<ApiResponse<CoreResponse<SupportCountriesResult>>>


    /**
     * Fetches calling-code data for countries, unlike the previous call, which lists only the
     * countries supported for verification.
     */
    @POST("country/country-calling-codes")
    fun queryCountryInfo(@Body request: VerifyGetCountryBean.Request): LiveData<ApiResponse<CoreResponse<CountriesInfoResult>>>

    /**
     * The headers the caller supplies are added as they are. The CoreResponseAndError wrapper lets
     * a failed call return typed ErrorData alongside the Result.
     */
    @POST("api/v2/business/authentication/auth")
    fun queryVerifyClientConfig(
        @HeaderMap
        headers: Map<String, String>,
        @Body request: VerifyConfigBean.Request
    ): LiveData<ApiResponse<CoreResponseAndError<VerifyConfigBean.Result,VerifyConfigBean.ErrorData>>>

    @POST("api/v2/business/complete-info/auth")
    fun completeVerifyInfo(
        @HeaderMap
        headers: Map<String, String>,
        @Body request: VerifyCompleteBean.Request
    ): LiveData<ApiResponse<CoreResponseAndError<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>>>

    @POST("api/captcha/getCaptchaHtml")
    fun getCaptchaHtml(
        @HeaderMap
        headers: Map<String, String>,
        @Body request: GetCaptchaHtml.Request
    ): LiveData<ApiResponse<CoreResponse<GetCaptchaHtml.Result>>>

    /**
     * Unlike the auth calls above, this one sends no extra headers, only the body.
     */
    @POST("api/childAccount/get-business-url")
    fun queryChildAccountUrl(
        @Body param: GetBusinessUrlProtocol.GetUrlParam
    ): LiveData<ApiResponse<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>>>

}
