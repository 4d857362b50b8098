package com.platform.usercenter.sdk.verifysystembasic.data.request

import com.platform.usercenter.basic.annotation.Keep

/**
 * The address of a business page of the account (such as the child account's page).
 */
class GetBusinessUrlProtocol {

    @Keep
    class GetUrlParam(val userToken: String?, val type: String?)

    @Keep
    class GetUrlResult {
        var requestUrl: String = ""
    }
}
