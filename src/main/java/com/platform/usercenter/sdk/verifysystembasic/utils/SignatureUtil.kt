/*
 * Appends a key parameter taken from Constant.APPCET to a query-style parameter string.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.text.TextUtils

object SignatureUtil {

    fun sign(signParams: String): String {
        val sb = StringBuilder()
        signParams.let {
            // "a=1" gets a separator, while "a=1&" and an empty string do not, so the result never
            // contains "&&".
            if (!TextUtils.isEmpty(it) && !it.endsWith("&")) {
                sb.append(it).append("&")
            } else {
                sb.append(it)
            }
        }

        sb.append("key=").append(Constant.APPCET)
        return sb.toString()
    }

}
