/*
 * Handles the call_face_task JS API by starting a face verification through TeFaceVerifyWrapper
 * and sending its code and message back to the page. The request params are copied into a
 * TencentFaceVerifyParam, and landscape is taken from the activity's current orientation. If any
 * of the seven string fields is null or empty, the page gets code 9999 and INPUT_DATA_ERROR as a
 * success payload. Otherwise the wrapper's LiveData is observed, and each result it emits is
 * forwarded as a success callback. Exceptions become failed callbacks carrying the exception's
 * text.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.content.Context
import android.content.res.Configuration

import androidx.lifecycle.Observer

import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.JsApiCallback
import com.heytap.webpro.jsapi.JsApiContext
import com.heytap.webpro.jsapi.JsApiRequest
import com.heytap.webpro.score.JsApiScore
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthenticateUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.usercenter.tefaceverify.TeFaceVerifyWrapper
import com.usercenter.tefaceverify.TeFaceVerifyWrapper.TencentFaceVerifyParam

import annotation.JsApiMethod

import org.json.JSONObject

/**
 * 人脸识别SDK
 * 调用腾讯人脸SDK
 */
@JsApiMethod(method = "call_face_task", product = "verify_sys")
@JsApiScore(permissionType = 3, score = 60)
class FaceSDKExecutor : BaseJsApiExecutor() {
    override fun handleJsApi(fragment: JsApiContext, request: JsApiRequest?, callback: JsApiCallback?) {
        UCLogUtil.i("FaceSDKExecutor", "FaceSDKExecutor done setResult")
        try {
            val argumentJsonObject = request?.params
            // the arguments carry the face SDK signature and licence, so only their presence is logged
            UCLogUtil.d("FaceSDKExecutor", "argumentJsonObject present:" + (argumentJsonObject != null))
            // Only the TENCENT_YUN supplier is handled here. For any other supplier value, the
            // method returns without building params.
            if (AuthenticateUtil.faceSupplier == "TENCENT_YUN") {
                val tencentFaceVerifyParam = TencentFaceVerifyParam()
                tencentFaceVerifyParam.apply {
                    // A missing key gives "" from optString, and null params give null through the
                    // safe call. The isNullOrEmpty check below catches both cases.
                    faceId = argumentJsonObject?.optString("faceId")
                    agreementNo = argumentJsonObject?.optString("orderNo")
                    openApiAppId = argumentJsonObject?.optString("wbAppId")
                    openApiNonce = argumentJsonObject?.optString("nonce")
                    openApiUserId = argumentJsonObject?.optString("userId")
                    openApiSign = argumentJsonObject?.optString("sdkSign")
                    keyLicence = argumentJsonObject?.optString("keyLicence")
                    landscape = isCurOriLand(fragment.activity)
                }
                if (tencentFaceVerifyParam.faceId.isNullOrEmpty() || tencentFaceVerifyParam.agreementNo.isNullOrEmpty() || tencentFaceVerifyParam.openApiAppId.isNullOrEmpty() || tencentFaceVerifyParam.openApiNonce.isNullOrEmpty() || tencentFaceVerifyParam.openApiUserId.isNullOrEmpty() || tencentFaceVerifyParam.openApiSign
                        .isNullOrEmpty() || tencentFaceVerifyParam.keyLicence.isNullOrEmpty()) {
                    invokeSuccess(callback, faceResultData("9999", "INPUT_DATA_ERROR"))
                    return
                } else {
                    // The activity is the lifecycle owner, so results are delivered only while it
                    // is active. Every emission sends another success callback. This lambda runs
                    // after handleJsApi returns, so the surrounding try does not cover it.
                    TeFaceVerifyWrapper.startFaceVerify(fragment.activity, tencentFaceVerifyParam).observe(fragment.activity, Observer {
                        invokeSuccess(callback, faceResultData(it.code!!, it.msg!!))
                    })
                }
            }
        } catch (e: Exception) {
            UCLogUtil.e("FaceSDKExecutor", "FaceSDKExecutor:" + e)
            invokeFailed(callback, e.toString())
        }
    }

    private fun faceResultData(code: String, msg: String): JSONObject {
        return JSONObject().apply {
            put("code", code)
            put("msg", msg)
        }
    }

    /**
     * Every orientation other than portrait counts as landscape, including undefined. If reading
     * the configuration throws, the error is logged and the method falls through to true.
     */
    fun isCurOriLand(context: Context): Boolean {
        try {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return false
            }
        } catch (e: Exception) {
            UCLogUtil.e("FaceSDKExecutor", e)
        }
        return true
    }


}
