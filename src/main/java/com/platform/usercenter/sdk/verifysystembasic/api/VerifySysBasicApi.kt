package com.platform.usercenter.sdk.verifysystembasic.api

import androidx.lifecycle.LiveData as u_2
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
import retrofit2.http.Body as a_2
import retrofit2.http.HeaderMap as j_2
import retrofit2.http.POST as o_2

/**
 * The country lookups and the child-account URL call send only the request object; the auth and
 * captcha calls also take a caller-supplied header map.
 */
interface VerifySysBasicApi {
    /**
     * 查询支持校验的国家列表
     */
    @o_2("country/country-list")
    fun querySupportCountriesList(@a_2 request: VerifyGetSupportCountryBean.Request): u_2<ApiResponse<CoreResponse<SupportCountriesResult>>>


    @o_2("country/country-calling-codes")
    fun queryCountryInfo(@a_2 request: VerifyGetCountryBean.Request): u_2<ApiResponse<CoreResponse<CountriesInfoResult>>>

    /**
     * Uses CoreResponseAndError, so a failed response can carry typed VerifyConfigBean.ErrorData
     * besides the result.
     */
    @o_2("api/v2/business/authentication/auth")
    fun queryVerifyClientConfig(
        @j_2
        headers: Map<String, String>,
        @a_2 request: VerifyConfigBean.Request
    ): u_2<ApiResponse<CoreResponseAndError<VerifyConfigBean.Result,VerifyConfigBean.ErrorData>>>

    /**
     * Same shape as queryVerifyClientConfig, with VerifyCompleteBean types for both result and
     * error data.
     */
    @o_2("api/v2/business/complete-info/auth")
    fun completeVerifyInfo(
        @j_2
        headers: Map<String, String>,
        @a_2 request: VerifyCompleteBean.Request
    ): u_2<ApiResponse<CoreResponseAndError<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>>>

    /**
     * Unlike the two auth calls, failures here return plain CoreResponse with no typed error data.
     */
    @o_2("api/captcha/getCaptchaHtml")
    fun getCaptchaHtml(
        @j_2
        headers: Map<String, String>,
        @a_2 request: GetCaptchaHtml.Request
    ): u_2<ApiResponse<CoreResponse<GetCaptchaHtml.Result>>>

    @o_2("api/childAccount/get-business-url")
    fun queryChildAccountUrl(
        @a_2 param: GetBusinessUrlProtocol.GetUrlParam
    ): u_2<ApiResponse<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>>>

}
