/*
 * Answers the JS call thirdPartyAuth by starting a third-party sign-in through
 * ThirdPartyAuthObserver. The request's "type" picks one of four ThirdType values, each paired
 * with its authorization constant. The observer is registered once on the activity's lifecycle and
 * is given the JS callback before launch. Unknown types and any exception end in invokeFailed.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.JsApiCallback
import com.heytap.webpro.jsapi.JsApiContext
import com.heytap.webpro.jsapi.JsApiRequest
import com.heytap.webpro.score.JsApiScore
import com.platform.usercenter.account.third.ThirdType
import com.platform.usercenter.sdk.verifysystembasic.observer.ThirdPartyAuthObserver
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthorizeConstants
import com.platform.usercenter.tools.log.UCLogUtil
import annotation.JsApiMethod

/**
 * 第三方授权
 */
@JsApiScore(permissionType = 3, score = 60)
@JsApiMethod(method = "thirdPartyAuth", product = "verify_sys")
class ThirdPartyAuthExecutor  : BaseJsApiExecutor() {

    companion object {
        const val TAG = "ThirdPartyAuthExecutor"
    }

    /**
     * Created on the first call and reused by later calls on the same executor, so it is attached
     * to the activity lifecycle only once.
     */
    var mThirdPartyLoginObserver: ThirdPartyAuthObserver? = null

    override fun handleJsApi(
        fragment: JsApiContext,
        request: JsApiRequest?,
        callback: JsApiCallback?
    ) {
        var type: String? = null
        try {
            // type is null without params and empty when "type" is missing. An unmatched type
            // launches nothing and is reported as a failure.
            val jsonObject = request?.params
            jsonObject?.let {
                type = it.optString("type")
            }
            // The observer is built from the activity and added as a lifecycle observer, so it
            // follows the activity's lifecycle.
            if (mThirdPartyLoginObserver == null) {
                mThirdPartyLoginObserver = ThirdPartyAuthObserver(fragment.getActivity())
                fragment.getActivity().getLifecycle().addObserver(mThirdPartyLoginObserver!!)
            }
            // Each request hands its callback to the shared observer before any launch.
            mThirdPartyLoginObserver?.setmCallback(callback)
            if (type == AuthorizeConstants.AUTH_TYPE_KK) {
                mThirdPartyLoginObserver!!.launch(ThirdType.KOU_KOU, AuthorizeConstants.AUTHORIZE_PENGUIN)
            } else if (type == AuthorizeConstants.AUTH_TYPE_WX) {
                mThirdPartyLoginObserver!!.launch(ThirdType.WEI_XIN, AuthorizeConstants.AUTHORIZE_WX)
            } else if (type == AuthorizeConstants.AUTH_TYPE_FB) {
                mThirdPartyLoginObserver!!.launch(ThirdType.FB, AuthorizeConstants.AUTHORIZE_FB)
            } else if (type == AuthorizeConstants.AUTH_TYPE_GG) {
                mThirdPartyLoginObserver!!.launch(ThirdType.GG, AuthorizeConstants.AUTHORIZE_GG)
            } else {
                invokeFailed(callback)
            }
        } catch (e: Exception) {
            invokeFailed(callback)
            UCLogUtil.e(TAG, e)
        }
    }
}
