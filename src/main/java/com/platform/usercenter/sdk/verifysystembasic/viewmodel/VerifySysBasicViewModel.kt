/*
 * Exposes the verification system's network calls to the UI as LiveData of Resource, and builds an
 * installed-app list string. Each request method gets its LiveData from the injected repository
 * and passes it to ProtocolHelper.runIfNotRunning under a fixed key string that names the method.
 * The repository call is an argument to that helper, so Kotlin runs it before the helper sees the
 * key, whatever the helper then does with the key. gatherInfo instead returns a ComputableLiveData
 * whose compute step reads the app list and drops it when it is too large.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import appinfo.App

import com.platform.usercenter.BaseApp
import com.platform.usercenter.basic.core.mvvm.ComputableLiveData
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository
import javax.inject.Inject

class VerifySysBasicViewModel @Inject constructor(private var mRepository: IVerifySysBasicRepository,
                                          private var mProtocolHelper: ProtocolHelper) : ViewModel() {

    fun queryChildAccountUrl(userToken: String, type: String): LiveData<Resource<GetBusinessUrlProtocol.GetUrlResult>> {
        return mProtocolHelper.runIfNotRunning("queryChildAccountUrl",
                mRepository.queryChildAccountUrl(userToken,type))
    }

    fun queryCountryInfo(): LiveData<Resource<CountriesInfoResult>> {
        return mProtocolHelper.runIfNotRunning("queryCountryInfo",
                mRepository.queryCountryInfo())
    }

    fun getCaptchaHtml(processToken: String): LiveData<Resource<GetCaptchaHtml.Result>> {
        return mProtocolHelper.runIfNotRunning("getCaptchaHtml",
            mRepository.getCaptchaHtml(processToken))
    }

    fun querySupportCountriesList(): LiveData<Resource<SupportCountriesResult>> {
        return mProtocolHelper.runIfNotRunning("querySupportCountriesList", mRepository.querySupportCountriesList())
    }
    /**
     * 校验成功通知后台
     */
    fun completeVerifyInfo(status: String?, failedReason: String?,sdkVersion: String?, token: String?, finishCallback: String?, callbackInfo: String?,
                          authInfo: String?,loginAppId: String?,loginTokenType : String?): LiveData<Resource<VerifyCompleteBean.Result>> {
        // Nine nullable strings are passed on by position in the same order as they are declared
        // here. The compiler cannot catch two of them being swapped, because every one has the
        // same String? type.
        return mProtocolHelper.runIfNotRunning("completeVerifyInfo",
                mRepository.completeVerifyInfo(status,failedReason,sdkVersion,token,finishCallback,callbackInfo,authInfo,loginAppId,loginTokenType))
    }

    /**
     * Only the arguments from token through loginTokenType are passed to the repository, by
     * position and in that order. Because they are all String?, a change in the repository's
     * parameter order would still compile here.
     */
    fun queryVerifyClientConfig(token: String?,failedReason: String?,stack: String?,methodTrace: String?, processToken: String?, finishCallback: String?, callbackInfo: String?,
                                authInfo: String?,loginAppId: String?,loginTokenType : String?,validateSdkVersion: String): LiveData<Resource<com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean.Result>> {
        return mProtocolHelper.runIfNotRunning("queryVerifyClientConfig",
                mRepository.queryVerifyClientConfig(token,failedReason,stack,methodTrace,processToken,finishCallback,callbackInfo,authInfo,loginAppId,loginTokenType))
    }

    fun gatherInfo(): ComputableLiveData<String> {
        return object : ComputableLiveData<String>() {
            override fun compute(): String {
                //过滤超大值
                var appListInfo = App.getAppListInfo(BaseApp.mContext)
                // The size is counted in bytes of Kotlin's default UTF-8 encoding, not in
                // characters. A list with multi-byte characters can therefore pass the limit
                // sooner than its length suggests.
                var appListLength = 0
                if(appListInfo != null) {appListLength = appListInfo.toByteArray().size}
                // 1L shl 20 is 1,048,576 bytes. A list that encodes to 2,000,000 bytes yields "",
                // and a list of 500 bytes is returned as it is. A null list keeps the length at 0
                // and also yields "" through the elvis operator.
                return if (appListLength > (1L shl 20))  "" else appListInfo?.toString() ?: ""
            }
        }
    }

}
