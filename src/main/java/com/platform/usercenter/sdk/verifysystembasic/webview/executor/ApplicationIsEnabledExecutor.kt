/*
 * Answers the page's applicationIsEnabled JS API call with one JSON object. For four third-party
 * packages, the object reports whether each one exists on the device. Each key is an auth-type
 * constant, and its value is the boolean from ApkInfoHelper.isExistPackage for the matching
 * package constant. An exception while building the object is reported as a failed callback and
 * then logged.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.JsApiCallback
import com.heytap.webpro.jsapi.JsApiContext
import com.heytap.webpro.jsapi.JsApiRequest
import com.heytap.webpro.score.JsApiScore
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil

import annotation.JsApiMethod

import org.json.JSONObject

/**
 * 判断APP是否安装
 */
@JsApiMethod(method = "applicationIsEnabled", product = "verify_sys")
@JsApiScore(permissionType = 3, score = 60)
class ApplicationIsEnabledExecutor : BaseJsApiExecutor(){
    companion object {
        const val TAG = "ThirdPartyAuthExecutor"
    }

    override fun handleJsApi(fragment: JsApiContext, request: JsApiRequest?, callback: JsApiCallback?) {
        try {
            // All four checks use the hosting activity as context. The object is sent only after
            // all four puts succeed, so the page never gets a partial map.
            val resultCodeInfo = JSONObject().apply {
                put(AuthorizeConstants.AUTH_TYPE_KK, ApkInfoHelper.isExistPackage(fragment.activity, AuthorizeConstants.PKG_KK))
                put(AuthorizeConstants.AUTH_TYPE_WX, ApkInfoHelper.isExistPackage(fragment.activity, AuthorizeConstants.PKG_WX))
                put(AuthorizeConstants.AUTH_TYPE_FB, ApkInfoHelper.isExistPackage(fragment.activity, AuthorizeConstants.PKG_FB))
                put(AuthorizeConstants.AUTH_TYPE_GG, ApkInfoHelper.isExistPackage(fragment.activity, AuthorizeConstants.PKG_GG))
            }
            invokeSuccess(callback, resultCodeInfo)
        } catch (e: Exception) {
            invokeFailed(callback)
            UCLogUtil.e(TAG, e)
        }
    }
}
