/*
 * Turns an internal verification result into a VerifyResultData, serializes it with JsonUtils and
 * sends it to the host over a Messenger. sendVerifyResultMessage picks the mapping by type:
 * VERIFY_TYPE and TEENAGE_TYPE use createVerifyResultData, and COMPLETE_TYPE uses
 * createCompleteResultData. Both mappings overwrite innerData.code in place before copying it, so
 * the caller's object keeps the mapped code afterwards.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.tools.log.UCLogUtil

object SendMsgUtil {

    private const val VERIFY_SUCCESS_CODE = "200"

    /**
     * 构建验证响应数据，并处理code值
     *
     * @param innerData INNER验证成功后响应数据
     * @param token Captcha token
     * @param deviceVerifyInfo 手机加固内容
     */
    private fun createVerifyResultData(innerData: InnerVerifyResultData,
                                       token: String?,
                                       deviceVerifyInfo: String?): VerifyResultData {
        // Order matters: a non-empty ticket counts as success even if cancel is also set. A null
        // data, or an empty ticket without cancel, is a failure.
        when {
            innerData.data?.ticket?.isNotEmpty() == true -> {
                innerData.code = "VERIFY_RESULT_CODE_SUCCESS"
            }
            innerData.data?.cancel == true -> {
                innerData.code = "VERIFY_RESULT_CODE_CANCEL"
            }
            else -> {
                innerData.code = "VERIFY_RESULT_CODE_FAILED"
            }
        }

        return VerifyResultData(innerData.code, innerData.msg,
            innerData.data?.ticket, token, deviceVerifyInfo)
    }

    /**
     * 构建绑定&修改响应数据，处理code值
     *
     * @param innerData INNER响应数据
     * @param token Captcha token
     * @param deviceVerifyInfo 手机加固内容
     */
    private fun createCompleteResultData(innerData: InnerVerifyResultData,
                                         token: String?,
                                         deviceVerifyInfo: String?): VerifyResultData {
        when {
            // A raw "200" from the server and an already mapped success both become
            // COMPLETE_RESULT_CODE_SUCCESS, so mapping the same object twice gives the same code.
            VERIFY_SUCCESS_CODE == innerData.code || "COMPLETE_RESULT_CODE_SUCCESS" == innerData.code -> {
                innerData.code = "COMPLETE_RESULT_CODE_SUCCESS"
            }
            "COMPLETE_RESULT_CODE_EXIST" == innerData.code -> {
                innerData.code = "COMPLETE_RESULT_CODE_EXIST"
            }
            innerData.data?.cancel == true -> {
                innerData.code = "COMPLETE_RESULT_CODE_CANCEL"
            }
            else -> {
                innerData.code = "COMPLETE_RESULT_CODE_FAILED"
            }
        }

        // No ticket is forwarded for bind or change results, even when innerData.data holds one.
        return VerifyResultData(innerData.code, innerData.msg, null, token, deviceVerifyInfo)
    }

    /**
     * 回传验证结果到宿主
     *
     * @param callback 回调客户端
     * @param innerData INNER验证成功后数据
     * @param token Captcha token
     * @param deviceVerifyInfo 手机加固内容
     * @param type 验证类型，验证码，绑定/修改/解绑
     */
    fun sendVerifyResultMessage(callback: Messenger?,
                                innerData: InnerVerifyResultData?,
                                token: String? = null,
                                deviceVerifyInfo: String? = null,
                                type: String? = null) {
        // Without a Messenger nothing is sent and no error is reported.
        if (null == callback) {
            return
        }

        val result: Message = Message.obtain()
        // With null innerData, an empty Message with no data Bundle is still sent.
        if (null != innerData) {
            var responseData: VerifyResultData? = null
            // Type matching ignores case. An unknown or null type leaves responseData null, which
            // JsonUtils.toJson turns into an empty string under the result key.
            when {
                "VERIFY_TYPE".equals(type, true) -> {
                    responseData = createVerifyResultData(innerData, token, deviceVerifyInfo)
                }
                "COMPLETE_TYPE".equals(type, true) -> {
                    responseData = createCompleteResultData(innerData, token, deviceVerifyInfo)
                }
                "TEENAGE_TYPE".equals(type, true) -> {
                    responseData = createVerifyResultData(innerData, token, deviceVerifyInfo)
                }
            }

            val p = Bundle()
            p.putString("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT", JsonUtils.toJson(responseData))
            result.data = p
        }
        try {
            UCLogUtil.i(WebViewObserver.TAG, "send verify result msg")
            // A RemoteException is logged and not rethrown, so callers never see a failed send.
            callback.send(result)
        } catch (e: RemoteException) {
            UCLogUtil.e(WebViewObserver.TAG, e)
        }

    }

}
