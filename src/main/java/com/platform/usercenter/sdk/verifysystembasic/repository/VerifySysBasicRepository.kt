/*
 * Exposes each verification-system request as LiveData of Resource by wrapping the matching
 * RemoteVerifySysBasicDataSource call. Every method follows one pattern. An anonymous
 * BaseProtocolNoTokenHandle overrides createCall to forward the method's arguments unchanged to
 * mRemote, that handle goes to BaseNetworkBound, and its asLiveData is returned. The repository
 * keeps no state beyond the injected remote source, so its calls are independent of one another
 * and can be made in any order.
 */
package com.platform.usercenter.sdk.verifysystembasic.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound
import com.platform.account.net.netrequest.uc.CoreResponse
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.repository.remote.RemoteVerifySysBasicDataSource
import javax.inject.Inject

class VerifySysBasicRepository @Inject constructor(
    private val mRemote: RemoteVerifySysBasicDataSource
) : IVerifySysBasicRepository {

    override fun queryVerifyClientConfig(
        mk: String?,
        ms: String?,
        appId: String?,
        businessId: String?,
        deviceId: String?,
        ssoId: String?,
        userToken: String?,
        processToken: String?,
        captchaCode: String?,
        checkEnvStr: String?
    ): LiveData<Resource<VerifyConfigBean.Result>> {
        // The anonymous handle captures the parameters and passes them on in the exact positional
        // order the remote method declares, with ssoId after deviceId. All ten are String?, so a
        // reordering here would compile and silently swap values.
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<VerifyConfigBean.Result>() {

            override fun createCall(): LiveData<CoreResponse<VerifyConfigBean.Result>> {
                // isLockScreenClear and validateSdkVersion are not passed, so the remote defaults
                // apply and the lock-screen state is read from AuthenticateUtil on every request.
                return mRemote.queryVerifyClientConfig(mk, ms, appId, businessId, deviceId, ssoId, userToken, processToken, captchaCode, checkEnvStr)
            }

        }).asLiveData()
    }

    /**
     * Takes no input because the remote source builds the whole request body itself.
     */
    override fun querySupportCountriesList(): LiveData<Resource<SupportCountriesResult>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<SupportCountriesResult>() {

            override fun createCall(): LiveData<CoreResponse<SupportCountriesResult>> {
                return mRemote.querySupportCountriesList()
            }

        }).asLiveData()
    }

    override fun queryCountryInfo(): LiveData<Resource<CountriesInfoResult>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<CountriesInfoResult>() {

            override fun createCall(): LiveData<CoreResponse<CountriesInfoResult>> {
                return mRemote.queryCountryInfo()
            }
        }).asLiveData()

    }

    /**
     * Both userToken and type are non-null, matching the non-null remote parameters they are
     * forwarded to.
     */
    override fun queryChildAccountUrl(
        userToken: String,
        type: String
    ): LiveData<Resource<GetBusinessUrlProtocol.GetUrlResult>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<GetBusinessUrlProtocol.GetUrlResult>() {

            override fun createCall(): LiveData<CoreResponse<GetBusinessUrlProtocol.GetUrlResult>> {
                return mRemote.queryChildAccountUrl(userToken, type)
            }
        }).asLiveData()
    }

    /**
     * processToken must be non-null; it is the only value the remote source puts into the captcha
     * request.
     */
    override fun getCaptchaHtml(processToken: String): LiveData<Resource<GetCaptchaHtml.Result>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<GetCaptchaHtml.Result>() {

            override fun createCall(): LiveData<CoreResponse<GetCaptchaHtml.Result>> {
                return mRemote.getCaptchaHtml(processToken)
            }

        }).asLiveData()
    }

    /**
     * Same arguments as queryVerifyClientConfig minus ssoId, all nullable and forwarded in
     * declared order; it also returns the error payload inside the Result rather than dropping it.
     */
    override fun completeVerifyInfo(
        mk: String?,
        ms: String?,
        appId: String?,
        businessId: String?,
        deviceId: String?,
        userToken: String?,
        processToken: String?,
        captchaCode: String?,
        checkEnvStr: String?
    ): LiveData<Resource<VerifyCompleteBean.Result>> {
        return BaseNetworkBound(object : BaseProtocolNoTokenHandle<VerifyCompleteBean.Result>() {

            override fun createCall(): LiveData<CoreResponse<VerifyCompleteBean.Result>> {
                return mRemote.completeVerifyInfo(mk, ms, appId, businessId, deviceId, userToken, processToken, captchaCode, checkEnvStr)
            }

        }).asLiveData()
    }
}
