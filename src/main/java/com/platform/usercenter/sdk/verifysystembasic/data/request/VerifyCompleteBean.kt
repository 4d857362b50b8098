package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep

/**
 * Binding or changing the account's verified information: the page that does it, or the code of
 * information that is already complete.
 */
class VerifyCompleteBean {

    @Keep
    class Request(
        val bizk: String?,
        val bizs: String?,
        val appId: String?,
        val businessId: String?,
        val deviceId: String?,
        val userToken: String?,
        val processToken: String?,
        val captchaCode: String?,
        val envInfo: String?
    )

    @Keep
    class Result {
        var verificationUrl: String? = null
        var completeExistCode: String? = null
        var errorData: ErrorData? = null
    }

    @Keep
    class ErrorData {
        var captchaHtml: String? = null
    }
}
