package com.platform.usercenter.sdk.verifysystembasic.data

import com.google.gson.Gson
import com.platform.usercenter.basic.annotation.Keep

/**
 * The app that asks for a verification: its package and version code.
 */
@Keep
class AppInfo {
    var packageName: String? = null
    var appVersion: Int = 0

    companion object {
        fun toJson(appInfo: AppInfo): String = Gson().toJson(appInfo)
    }
}
