/*
 * Launches the captcha dialog activity and turns its outcome into a "verify_captcha_result"
 * fragment result on the target fragment's parent fragment manager. The dialog reports back
 * through a WeakHandler whose callback is this class: handleMessage stores the result for message
 * code 111, and the next onResume turns the stored result into a bundle and posts it. The stored
 * result is cleared after posting, so each outcome is delivered once. onDestroy drops any pending
 * handler messages.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer

import android.os.Bundle
import android.os.Handler
import android.os.Message

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.platform.usercenter.sdk.captcha.CaptchaPageResponse
import com.platform.usercenter.sdk.captcha.UCVerifyCaptcha
import com.platform.usercenter.sdk.verifysystembasic.utils.WeakHandler
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * 验证码显示和结果统一处理
 *
 */
class VerifyCaptchaObserver(private val mTargetFragment: Fragment?) : DefaultLifecycleObserver, Handler.Callback {

    companion object {
        private val TAG = VerifyCaptchaObserver::class.java.canonicalName
    }

    /**
     * Created on the first startCaptcha call and reused for later ones.
     */
    private var mWeakHandler: WeakHandler? = null

    /**
     * Set by handleMessage and consumed, then cleared, by onResume.
     */
    private var mResult: UCVerifyCaptcha.UCCaptchaVerifyResult? = null


    /**
     * Maps the stored result to a single string: a success gives its result text, a failure with
     * the cancel reason gives that reason, and any other failure gives "captcha_fail".
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        //监听为空
        if (null == mResult) {
            return
        }
        val resultBundle = Bundle()
        //成功逻辑
        if (mResult != null && mResult!!.success) {
            UCLogUtil.i(TAG, "mResult is true")
            //结果数据
            resultBundle.putString("verify_captcha_result", mResult?.result)
        } else { //失败逻辑
            UCLogUtil.i(TAG, "mResult is false")
            //取消校验
            if ("CAPTCHA_VERIFY_FAIL_REASON_CANCLE".equals(mResult?.failReson, ignoreCase = true)) {
                resultBundle.putString("verify_captcha_result", mResult?.failReson)
            } else { //其他异常
                resultBundle.putString("verify_captcha_result", "captcha_fail")
            }
        }

        mTargetFragment?.parentFragmentManager?.setFragmentResult("verify_captcha_result", resultBundle)
        // Cleared even when there is no target fragment to post to, so a stale result is never
        // sent on a later resume.
        mResult = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        //清理兜住的消息
        mWeakHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Parses the page JSON; when parsing yields null, only an error is logged and no dialog opens.
     * The target fragment must be non-null and attached, since requireContext is called on it.
     */
    fun startCaptcha(captchaHtmlString: String?) {
        if (mWeakHandler == null) {
            mWeakHandler = WeakHandler(this)
        }
        val captchaHtmlEntity = CaptchaPageResponse.parserJson(captchaHtmlString)
        if (captchaHtmlEntity != null) {
            UCVerifyCaptcha.getVerifyCaptcha().startCaptchaDialogActivity(mTargetFragment!!.requireContext(),
                    mWeakHandler?.getHandler(), captchaHtmlEntity.dialogSize,
                    captchaHtmlEntity.html, true)
        } else {
            UCLogUtil.e(TAG, "captchaHtmlEntity is null check " +
                    "CaptchaHTML content")
        }
    }

    /**
     * Same flow as the overload above, but also passes isTransAnim to the dialog launcher.
     */
    fun startCaptcha(captchaHtmlString: String?, isTransAnim: Boolean = false) {
        if (mWeakHandler == null) {
            mWeakHandler = WeakHandler(this)
        }
        val captchaHtmlEntity = CaptchaPageResponse.parserJson(captchaHtmlString)
        if (captchaHtmlEntity != null) {
            UCVerifyCaptcha.getVerifyCaptcha().startCaptchaDialogActivity(mTargetFragment!!.requireContext(),
                    mWeakHandler?.getHandler(), captchaHtmlEntity.dialogSize,
                    captchaHtmlEntity.html, true, isTransAnim)
        } else {
            UCLogUtil.e(TAG, "captchaHtmlEntity is null check " +
                    "CaptchaHTML content")
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // Messages with other codes are ignored and leave any stored result in place.
        if (msg.what == 111) {
            val obj = msg.obj
            mResult = obj as UCVerifyCaptcha.UCCaptchaVerifyResult
        }
        // Returning false lets the handler's own handleMessage run as well, per the
        // Handler.Callback contract.
        return false
    }


}
