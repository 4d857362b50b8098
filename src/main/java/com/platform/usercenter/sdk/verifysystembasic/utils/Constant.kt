package com.platform.usercenter.sdk.verifysystembasic.utils

/**
 * The verification client's keys. The app secret that signs its requests comes from a setting
 * (the system property usercenter.verify.secret), not from the code.
 */
object Constant {
    val APPCET: String
        get() = System.getProperty("usercenter.verify.secret", "")
}
