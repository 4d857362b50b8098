/*
 * Builds the verification-system network calls on top of VerifySysBasicApi and turns each into
 * LiveData of CoreResponse. The simple endpoints use BaseApiResponse and pass the server's
 * CoreResponse through unchanged. The config and complete endpoints use
 * BaseApiResponseAndErrorData and override parseCoreResponse, so that an error body's errorData
 * reaches the caller inside a Result. The config, captcha and complete calls add an
 * X-Sys-TalkBackState header read from BaseApp.mContext inside createCall. Only the mApi reference
 * is held, so the calls share no state.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository.remote

import androidx.lifecycle.LiveData
import com.platform.usercenter.BaseApp
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponseAndErrorData
import com.platform.account.net.netrequest.uc.CoreResponse
import com.platform.account.net.netrequest.uc.CoreResponseAndError
import com.platform.usercenter.sdk.verifysystembasic.api.VerifySysBasicApi
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetCountryBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyGetSupportCountryBean
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.TelephonyManagerUtils
import java.util.HashMap

class RemoteVerifySysBasicDataSource(
        val mApi: VerifySysBasicApi
) {

    /**
     * Defaults are evaluated on each call. isLockScreenClear is read from AuthenticateUtil
     * whenever the caller omits it, and validateSdkVersion falls back to the literal shown, which
     * is sent in the request.
     */
    fun queryVerifyClientConfig(mk: String?, ms: String?, appId: String?, businessId: String?, deviceId: String?, ssoId: String?, userToken: String? = null, processToken: String? = null, captchaCode: String? = null, checkEnvStr: String? = null, isLockScreenClear: Boolean? = AuthenticateUtil.isLockScreenClear(), validateSdkVersion: String? = "2.3.4"): LiveData<CoreResponse<VerifyConfigBean.Result>> {
        return object :
                BaseApiResponseAndErrorData<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>() {

            /**
             * Folds the two-part server response into one CoreResponse. It counts as success when
             * isSuccess is true or data is present, so a body with data but isSuccess false still
             * becomes success, with isSuccess copied as false; callers must check that flag.
             * Otherwise a non-null error becomes CoreResponse.error with its code and message, and
             * null is returned when there is neither.
             */
            override fun parseCoreResponse(response: CoreResponseAndError<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>?): CoreResponse<VerifyConfigBean.Result>? {
                if (response != null && (response.isSuccess || response.data != null)) {
                    return CoreResponse.success(response.data).apply { isSuccess = response.isSuccess }
                } else if (response?.error != null) {
                    val code = response.error.code
                    val msg = response.error.message
                    val errorData = response.error.errorData
                    // Result stays null unless errorData exists. For example, an error with null
                    // errorData gives CoreResponse.error(code, msg, null), while non-null
                    // errorData gives an otherwise empty Result carrying only errorData.
                    var result: VerifyConfigBean.Result? = null;
                    if (errorData != null) {
                        result = VerifyConfigBean.Result()
                        result.errorData = errorData
                    }
                    return CoreResponse.error(code, msg, result)
                } else {
                    return null
                }
            }

            override fun createCall(): LiveData<ApiResponse<CoreResponseAndError<VerifyConfigBean.Result, VerifyConfigBean.ErrorData>>> {
                // The constructor order differs from this method's parameters: ssoId goes before
                // businessId and deviceId, and a fixed true sits between checkEnvStr and
                // isLockScreenClear.
                val param = VerifyConfigBean.Request(mk, ms, appId, ssoId, businessId, deviceId, userToken, processToken, captchaCode, checkEnvStr, true, isLockScreenClear, validateSdkVersion)
                val header: MutableMap<String, String> = HashMap()
                // The header value is the string form of getTalkBackState, read when createCall
                // runs rather than when queryVerifyClientConfig is called.
                header["X-Sys-TalkBackState"] = TelephonyManagerUtils.getTalkBackState(BaseApp.mContext).toString()
                return mApi.queryVerifyClientConfig(header, param)
            }
        }.asLiveData()
    }

    fun querySupportCountriesList(): LiveData<CoreResponse<SupportCountriesResult>> {
        // The request object is built once when this method runs, and createCall reuses it.
        val param = VerifyGetSupportCountryBean.Request()
        return object : BaseApiResponse<SupportCountriesResult>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<SupportCountriesResult>>> {
                return mApi.querySupportCountriesList(param)
            }
        }.asLiveData()
    }

    fun queryCountryInfo(): LiveData<CoreResponse<CountriesInfoResult>> {
        return object : BaseApiResponse<CountriesInfoResult>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<CountriesInfoResult>>> {
                // Unlike querySupportCountriesList, the request is built inside createCall, so
                // each invocation of createCall creates a fresh one.
                return mApi.queryCountryInfo(VerifyGetCountryBean.Request())
            }
        }.asLiveData()
    }

    fun queryChildAccountUrl(userToken: String, type: String): LiveData<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> {
        // Both non-null values go into the request in the same order they arrive.
        val param = GetBusinessUrlProtocol.GetUrlParam(
                userToken, type
        )
        return object : BaseApiResponse<GetBusinessUrlProtocol.GetUrlResult>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>>> {
                return mApi.queryChildAccountUrl(param)
            }
        }.asLiveData()
    }

    fun getCaptchaHtml(processToken: String): LiveData<CoreResponse<GetCaptchaHtml.Result>> {
        val param = GetCaptchaHtml.Request(processToken)
        return object : BaseApiResponse<GetCaptchaHtml.Result>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<GetCaptchaHtml.Result>>> {
                // Only the header is built inside createCall; param was fixed when getCaptchaHtml
                // was called.
                val header: MutableMap<String, String> = HashMap()
                header["X-Sys-TalkBackState"] = TelephonyManagerUtils.getTalkBackState(BaseApp.mContext).toString()
                return mApi.getCaptchaHtml(header, param)
            }
        }.asLiveData()
    }

    /**
     * 完成校验信息获取相关依赖数据， 具体范围详见方法 queryVerifyClientConfig
     */
    fun completeVerifyInfo(mk: String?, ms: String?, appId: String?, businessId: String?, deviceId: String?, userToken: String? = null, processToken: String? = null, captchaCode: String? = null, checkEnvStr: String? = null): LiveData<CoreResponse<VerifyCompleteBean.Result>> {
        return object :
                BaseApiResponseAndErrorData<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>() {

            /**
             * Uses the same success and error mapping as queryVerifyClientConfig, applied to the
             * VerifyCompleteBean types. Success needs isSuccess or data, and errorData survives
             * only when the error carries it.
             */
            override fun parseCoreResponse(response: CoreResponseAndError<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>?): CoreResponse<VerifyCompleteBean.Result>? {
                if (response != null && (response.isSuccess || response.data != null)) {
                    return CoreResponse.success(response.data).apply { isSuccess = response.isSuccess }
                } else if (response?.error != null) {
                    val code = response.error.code
                    val msg = response.error.message
                    val errorData = response.error.errorData
                    var result: VerifyCompleteBean.Result? = null;
                    if (errorData != null) {
                        result = VerifyCompleteBean.Result()
                        result.errorData = errorData
                    }
                    return CoreResponse.error(code, msg, result)
                } else {
                    return null
                }
            }

            override fun createCall(): LiveData<ApiResponse<CoreResponseAndError<VerifyCompleteBean.Result, VerifyCompleteBean.ErrorData>>> {
                // Unlike the config request, this one keeps businessId before deviceId and has no
                // ssoId, lock-screen or version fields.
                val param = VerifyCompleteBean.Request(mk, ms, appId, businessId, deviceId, userToken, processToken, captchaCode, checkEnvStr)
                val header: MutableMap<String, String> = HashMap()
                // Sends the same TalkBack header as the config and captcha calls, again read at
                // createCall time.
                header["X-Sys-TalkBackState"] = TelephonyManagerUtils.getTalkBackState(BaseApp.mContext).toString()
                return mApi.completeVerifyInfo(header, param)

            }
        }.asLiveData()
    }


}
