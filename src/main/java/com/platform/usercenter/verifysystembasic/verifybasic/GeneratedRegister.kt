/*
 * Registers a fixed list of JS API executor classes with JsApiRegister. init walks the list once.
 * register reads each class's JsApiMethod annotation and builds the key from it.
 */
package com.platform.usercenter.verifysystembasic.verifybasic

import annotation.JsApiMethod
import com.heytap.webpro.jsapi.JsApiExecutor
import com.heytap.webpro.jsapi.JsApiRegister
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.ApplicationIsEnabledExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.FaceSDKExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetCaptchaExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetSensitiveInfoExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.GetSupportCountryExecutor
import com.platform.usercenter.sdk.verifysystembasic.webview.executor.ThirdPartyAuthExecutor

/**
 * Registers the verification's JS API executors with the web framework, under the names their
 * JsApiMethod annotation gives.
 */
object GeneratedRegister {

    @JvmStatic
    fun init() {
        listOf(
            GetCaptchaExecutor::class.java,
            GetSupportCountryExecutor::class.java,
            GetSensitiveInfoExecutor::class.java,
            ApplicationIsEnabledExecutor::class.java,
            ThirdPartyAuthExecutor::class.java,
            FaceSDKExecutor::class.java
        ).forEach { register(it) }
    }

    private fun register(type: Class<out JsApiExecutor>) {
        // A class without JsApiMethod is skipped without error, and the rest of the list still
        // registers.
        val method = type.getAnnotation(JsApiMethod::class.java) ?: return
        // The key is product and method joined by a dot: product "account" with method
        // "getCaptcha" gives "account.getCaptcha".
        JsApiRegister.registerJsApiExecutor(method.product + "." + method.method, type)
    }
}
