package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep
import java.util.Locale

/**
 * The countries that the verification supports, in the client's language.
 */
class VerifyGetSupportCountryBean {

    @Keep
    class Request {
        val language: String = Locale.getDefault().toLanguageTag()
    }
}
