package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep
import java.util.Locale

/**
 * The countries and their calling codes, in the client's language.
 */
class VerifyGetCountryBean {

    @Keep
    class Request {
        val language: String = Locale.getDefault().toLanguageTag()
    }
}
