/*
 * Turns the outcome of a web view opened through WebViewManager into a JS API reply. An empty or
 * null response answers success with an empty JSON object, any other text is parsed as JSON and
 * returned, and errors pass their code and message on.
 */
package com.platform.account.webview.fragment

import android.text.TextUtils
import com.heytap.webpro.jsapi.JsApiResponse
import com.heytap.webpro.jsapi.JsApiCallback
import com.platform.account.webview.api.IWebViewCallback
import org.json.JSONObject

class OpenWebViewCallback(private val jsApiCallback: JsApiCallback?) : IWebViewCallback {

    override fun onSuccess(webViewOpenRsp: String?) {
        val isEmpty = TextUtils.isEmpty(webViewOpenRsp)
        if (isEmpty) {
            JsApiResponse.invokeSuccess(jsApiCallback, JSONObject())
        } else {
            JsApiResponse.invokeSuccess(jsApiCallback, JSONObject(webViewOpenRsp!!))
        }
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        JsApiResponse.invokeFailed(jsApiCallback, errorCode, errorMsg)
    }
}
