package com.platform.usercenter.sdk.verifysystembasic.data

import com.platform.usercenter.basic.annotation.Keep

/**
 * The countries whose accounts the verification supports, by country code.
 */
@Keep
class SupportCountriesResult {
    var countryList: List<String>? = null
}
