package com.platform.usercenter.sdk.verifysystembasic.data

import com.platform.usercenter.basic.annotation.Keep

/**
 * The server's countries: the default one, and the list of all grouped by their index letter
 * (each group a list of objects with countryName, countryCode and countryCallingCode).
 */
@Keep
class CountriesInfoResult {
    var defaultCountryName: String? = null
    var defaultCountryCode: String? = null
    var defaultCountryCallingCode: String? = null
    var countryList: Any? = null
}
