/*
 * Holds the code, message and optional ticket-and-cancel payload of an inner verification step.
 * Every field has a default, so an instance can be built with no arguments.
 */
package com.platform.usercenter.sdk.verifysystembasic.data

import com.platform.usercenter.basic.annotation.Keep

@Keep
data class InnerVerifyResultData(var code: String? = null,
                                 var msg: String? = null,
                                 var data: Data? = null) {

    @Keep
        class Data(var ticket: String? = null,
               var cancel: Boolean = false) {

        override fun toString(): String {
            return "Data(ticket=$ticket, cancel=$cancel)"
        }
    }
}
