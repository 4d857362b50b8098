package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep

/**
 * The verification config of a business: which page verifies the user, or the ticket of a
 * verification that is still valid.
 */
class VerifyConfigBean {

    @Keep
    class Request(
        val bizk: String?,
        val bizs: String?,
        val appId: String?,
        val ssoid: String?,
        val businessId: String?,
        val deviceId: String?,
        val userToken: String?,
        val processToken: String?,
        val captchaCode: String?,
        val envInfo: String?,
        val supportWebVerify: Boolean?,
        val isLockScreenClear: Boolean?,
        val validateSdkVersion: String?
    )

    @Keep
    class Result {
        var verificationUrl: String? = null
        var faceProviderType: String? = null
        var ticketNo: String? = null
        var errorData: ErrorData? = null
    }

    @Keep
    class ErrorData {
        var captchaHtml: String? = null
    }
}
