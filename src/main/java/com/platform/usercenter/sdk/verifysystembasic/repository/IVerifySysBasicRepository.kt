/*
 * Declares the verification's six server calls; each returns LiveData of a Resource wrapping the
 * matching result bean. Most inputs are nullable strings, while queryChildAccountUrl and
 * getCaptchaHtml require non-null arguments.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean

/**
 * The verification's server requests, each as a resource that loads when observed.
 */
interface IVerifySysBasicRepository {
    /**
     * Takes the same inputs as completeVerifyInfo plus ssoId. Its result may carry a verification
     * page URL, a face provider type, a ticket number and, in errorData, a captcha page.
     */
    fun queryVerifyClientConfig(mk: String?, ms: String?, appId: String?, businessId: String?, deviceId: String?, ssoId: String?,
                                userToken: String?, processToken: String?, captchaCode: String?, checkEnvStr: String?): LiveData<Resource<VerifyConfigBean.Result>>

    fun querySupportCountriesList(): LiveData<Resource<SupportCountriesResult>>

    fun queryCountryInfo(): LiveData<Resource<CountriesInfoResult>>

    fun queryChildAccountUrl(userToken: String, type: String): LiveData<Resource<GetBusinessUrlProtocol.GetUrlResult>>

    fun getCaptchaHtml(processToken: String): LiveData<Resource<GetCaptchaHtml.Result>>

    /**
     * Takes the same inputs as queryVerifyClientConfig without ssoId. Its result may hold a page
     * URL, a completeExistCode or, in errorData, a captcha page.
     */
    fun completeVerifyInfo(mk: String?, ms: String?, appId: String?, businessId: String?, deviceId: String?, userToken: String?,
                           processToken: String?, captchaCode: String?, checkEnvStr: String?): LiveData<Resource<VerifyCompleteBean.Result>>
}
