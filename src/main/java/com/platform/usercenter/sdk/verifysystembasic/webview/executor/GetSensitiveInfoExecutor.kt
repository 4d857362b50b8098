/*
 * Answers the get_sensitive_info JS API with a JSON object of client identifiers. The DUID from
 * VerifyAgent is put first under X_Client_DUID. The IMSI of SIM slots 0 and 1 is added only when
 * the SDK config's isOpen flag is false and that slot returns a telephony entity. A JSONException
 * while building the object, or any other exception, results in a failed callback.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.JsApiCallback
import com.heytap.webpro.jsapi.JsApiContext
import com.heytap.webpro.jsapi.JsApiRequest
import com.heytap.webpro.score.JsApiScore
import com.platform.usercenter.sdk.verifysystembasic.open.VerifySdkClient
import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent
import com.platform.usercenter.sdk.verifysystembasic.utils.TelephonyManagerUtils
import com.platform.usercenter.tools.log.UCLogUtil

import annotation.JsApiMethod

import org.json.JSONException
import org.json.JSONObject

@JsApiMethod(method = "get_sensitive_info", product = "verify_sys")
@JsApiScore(permissionType = 3, score = 60)
class GetSensitiveInfoExecutor : BaseJsApiExecutor() {
    private val TAG = "GetSensitiveInfoExecutor"

    override fun handleJsApi(fragment: JsApiContext, request: JsApiRequest?, callback: JsApiCallback?) {
        UCLogUtil.i(TAG, "GetSensitiveInfoExecutor done setResult")
        try {
            val argumentJsonObject = request?.params
            UCLogUtil.d(TAG, "argumentJsonObject:" + argumentJsonObject)
            val resultCodeInfoJson = JSONObject()
            try {
                resultCodeInfoJson.put("X_Client_DUID", VerifyAgent.DUID)
                if (!VerifySdkClient.get().verifySdkConfig.isOpen) {
                    // A null entity leaves the slot's key out entirely. An entity whose imsi is
                    // null adds the key with an empty string, so the page can tell the two cases
                    // apart.
                    TelephonyManagerUtils.getTelEntity(fragment.activity, 0)?.let {
                        resultCodeInfoJson.put("X_Client_IMSI0", it.imsi?:"")
                    }
                    TelephonyManagerUtils.getTelEntity(fragment.activity, 1)?.let {
                        resultCodeInfoJson.put("X_Client_IMSI1", it.imsi?:"")
                    }
                }
                invokeSuccess(callback, resultCodeInfoJson)
            } catch (e: JSONException) {
                invokeFailed(callback)
            }
        } catch (e: Exception) {
            UCLogUtil.e(TAG, "GetSensitiveInfoExecutor:" + e)
            invokeFailed(callback)
        }
    }
}
