package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep

/**
 * The captcha page of a verification process.
 */
class GetCaptchaHtml {

    @Keep
    class Request(val processToken: String?)

    @Keep
    class Result {
        var captchaHtml: String? = null
        var nextProcessToken: String? = null
    }
}
