/*
 * Routes bridge log messages to the app's info-level logger, tagging every message with the fixed
 * TAG.
 */
package com.platform.usercenter.sdk.verifysystembasic.static_

import com.platform.usercenter.bizuws.interceptor.BizUwsLogInterceptor
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * 用于 uws 打印 log
 *
 */
class UwsLogInterceptorImpl : BizUwsLogInterceptor() {

    override fun printLog(msg: String?) {
        UCLogUtil.i(TAG, msg)
    }

    companion object {
        const val TAG = "UwsLogInterceptor"
    }
}
