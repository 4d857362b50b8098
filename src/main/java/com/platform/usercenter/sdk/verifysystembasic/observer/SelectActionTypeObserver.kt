/*
 * Creates a VerifyCaptchaObserver and a verification strategy when the host fragment is created,
 * then feeds captcha outcomes back into that strategy. startWork runs the strategy with an empty
 * captcha value. The captcha observer is handed to the strategy factory, and when it posts a
 * "verify_captcha_result" fragment result, the listener registered here receives it. A cancel or
 * failure value sends a cancel message through the messenger and finishes the activity; any other
 * value is passed to doVerifySysWork as the captcha result. onCreate must run before startWork,
 * since until then the strategy is null and startWork does nothing.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer

import android.os.Bundle
import android.os.Messenger

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.observer.strategy.IStrategyType
import com.platform.usercenter.sdk.verifysystembasic.observer.strategy.SelectVerifyTypeStrategyFactory
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * 选择action的Observer
 *
 */
class SelectActionTypeObserver(private val mHostFragment: Fragment,
                               private val mMessenger: Messenger?,
                               private val mWebViewObserver: WebViewObserver,
                               private val mVerifySysBasicViewModel: VerifySysBasicViewModel,
                               private val mSessionViewModel: SessionViewModel,
                               private val defaultToDeviceProtectedStorage:Boolean)
    : DefaultLifecycleObserver {
    private val TAG = "SelectActionTypeObserver"

    /**
     * 选择处理策略
     */
    private var mStrategyType: IStrategyType? = null

    /**
     * 验证码监听
     */
    private lateinit var mVerifyCaptchaObserver: VerifyCaptchaObserver

    /**
     * Returns early when the fragment is not added, because parentFragmentManager would throw
     * otherwise. Registering with the host fragment as lifecycle owner means results are delivered
     * only while it is started, and the listener is removed when it is destroyed.
     */
    private fun initListener() {
        if (!mHostFragment.isAdded) {
            UCLogUtil.w(TAG, "mHostFragment is not add")
            return
        }
        mHostFragment.parentFragmentManager.setFragmentResultListener("verify_captcha_result", mHostFragment) { requestKey: String?, resultData: Bundle ->
            val captchaResult = resultData.getString("verify_captcha_result", "")
            if (null != mStrategyType) {
                UCLogUtil.i(TAG, "doVerifySysWork start for captchaCode")
                // "captcha_fail" is what VerifyCaptchaObserver posts for every failure except a
                // cancel.
                if (captchaResult.equals("captcha_fail", ignoreCase = true)) {
                    UCLogUtil.i(TAG, "doVerifySysWork start for captchaCode fail return ")
                    sendCancelMsg()
                    finishActivity()
                    return@setFragmentResultListener
                }
                if (captchaResult.equals("CAPTCHA_VERIFY_FAIL_REASON_CANCLE", ignoreCase = true)) {
                    UCLogUtil.i(TAG, "doVerifySysWork start for captchaCode fail KEY_CAPTCHA_VERIFY_FAIL_REASON_CANCLE ")
                    //取消认证
                    sendCancelMsg()
                    //如果不成功且是取消，Activity直接结束，不需要继续操作
                    finishActivity()
                    return@setFragmentResultListener
                }
                // Reached only for values other than the two failure strings, normally the success
                // result posted by VerifyCaptchaObserver.
                mStrategyType!!.doVerifySysWork(captchaResult,defaultToDeviceProtectedStorage)
            }
        }

    }

    /**
     * Sends a result whose only set field is the true flag in Data, tagged with the session's
     * business id, request code and operate type; nothing is sent when the session has no business
     * config.
     */
    private fun sendCancelMsg() {
        val businessConfig = mSessionViewModel.mVerifyBusinessParamConfig
        if (businessConfig != null) {
            SendMsgUtil.sendVerifyResultMessage(mMessenger,
                    InnerVerifyResultData(null, null,
                            InnerVerifyResultData.Data(null,true)),
                    businessConfig.businessId, businessConfig.requestCode, businessConfig.operateType)
        }
    }

    private fun finishActivity() {
        // Both checks guard against finishing through a detached fragment, where activity is null.
        if (mHostFragment.isAdded && mHostFragment.activity != null) {
            mHostFragment.activity!!.finish()
        }
    }

    /**
     * Order matters: the captcha observer is created and attached to the host lifecycle first,
     * because the factory takes it as an argument, and the result listener is registered last.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        mVerifyCaptchaObserver = VerifyCaptchaObserver(mHostFragment)
        mHostFragment.lifecycle.addObserver(mVerifyCaptchaObserver)
        mStrategyType = SelectVerifyTypeStrategyFactory.createInstance(mHostFragment,
                mMessenger,
                mWebViewObserver, mVerifySysBasicViewModel, mSessionViewModel, mVerifyCaptchaObserver)
        initListener()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    fun startWork() {
        //开始处理
        if (null != mStrategyType) {
            UCLogUtil.i(TAG, "doVerifySysWork start and defaultToDeviceProtectedStorage=$defaultToDeviceProtectedStorage")
            // An empty string marks a first run that does not carry a captcha result.
            mStrategyType!!.doVerifySysWork("",defaultToDeviceProtectedStorage)
        }
    }
}
