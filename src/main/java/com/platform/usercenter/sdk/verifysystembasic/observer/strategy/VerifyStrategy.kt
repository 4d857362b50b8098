/*
 * Runs one verification attempt for a host fragment. doVerifySysWork asks the basic view model for
 * the client verify config, using the business parameters held by the session view model, and
 * observes the reply on the fragment's lifecycle. Each emission updates the session's progress
 * LiveData. It then does one of four things: reports a result back through the Messenger and
 * finishes the host activity, starts a captcha, opens the verification URL in the web view, or
 * only traces the state. A non-empty ticket number leads to an early success message, and a
 * missing URL is reported as a failure.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.Status
import com.platform.usercenter.sdk.verifysystembasic.CalibrationSystemTrace
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.ui.CustomToast

/**
 * Collaborators come from the caller. mMessenger carries result messages back to the requester,
 * and mCaptchaObserver may be null, in which case the captcha error code does nothing.
 */
class VerifyStrategy(
    private val mHostFragment: Fragment,
    private val mMessenger: Messenger?,
    private val mWebViewObserver: WebViewObserver,
    private val mVerifySysBasicViewModel: VerifySysBasicViewModel,
    private val mSessionViewModel: SessionViewModel,
    private val mCaptchaObserver: VerifyCaptchaObserver?,
) : IStrategyType {

    /**
     * Assigned inside the observer on every emission, so it exists only after the first result
     * arrives; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mHandler: Handler

    /**
     * Reached only after skipVerifyWork returned false. Either the web view takes over with the
     * URL, or a failure message is sent and the activity closes.
     */
    private fun doVerifyWork(
        messenger: Messenger?,
        config: VerifyBusinessParamConfig,
        resource: Resource<VerifyConfigBean.Result>
    ) {
        // Sets the face supplier before the web view starts, so it is in place for whatever that
        // page triggers.
        setAuthenticateData(resource)
        val verificationUrl = resource.data?.verificationUrl
        if (!TextUtils.isEmpty(verificationUrl)) {
            mWebViewObserver.startWebView(verificationUrl)
        } else {
            // verificationUrl为空，发送Message
            UCLogUtil.i("VerifySysMainFragment", "verificationUrl is null or empty")
            // The failure carries the fixed code string "VERIFY_RESULT_CODE_FAILED" together with
            // the server's message, routed with the caller's businessId, requestCode and
            // operateType.
            SendMsgUtil.sendVerifyResultMessage(
                messenger,
                InnerVerifyResultData(
                    "VERIFY_RESULT_CODE_FAILED",
                    resource.message
                ),
                config.businessId,
                config.requestCode,
                config.operateType
            )
            finishActivity()
        }
    }

    /**
     * The isAdded check keeps a detached fragment, such as one reached by a late delayed callback,
     * from finishing an activity it no longer belongs to.
     */
    private fun finishActivity() {
        if (mHostFragment.isAdded) {
            mHostFragment.activity?.finish()
        }
    }

    private fun queryVerifyClientConfig(verifyMode: String?, defaultToDeviceProtectedStorage: Boolean) {
        // If the session holds no business config, no request is made and nothing is reported.
        val config = mSessionViewModel.mVerifyBusinessParamConfig
        if (config != null) {
            // The app's own version code and the session's environment string are sent along with
            // the config fields; observing with the fragment as owner means emissions stop once
            // the fragment is destroyed.
            mVerifySysBasicViewModel.queryVerifyClientConfig(
                config.mk,
                config.mS,
                config.appId,
                config.businessId,
                AuthenticateUtil.getDeviceId(),
                config.ssoId,
                config.userToken,
                config.processToken,
                verifyMode,
                mSessionViewModel.mEnvStr,
                ApkInfoHelper.getVersionCode(mHostFragment.requireContext()).toString()
            ).observe(mHostFragment) {
                // A null or empty verifyMode means the environment-check step is shown and the
                // next step is delayed.
                val isVerifyModeEmpty = TextUtils.isEmpty(verifyMode)
                mHandler = Handler(Looper.getMainLooper())
                when (it.status) {
                    Status.SUCCESS -> {
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                "success",
                                "page", config.businessId
                            )
                        )
                        mSessionViewModel.mProgressLiveData.value =
                            VerifySysProgressBean.create(
                                R.string.verify_sys_check_env_safe_str,
                                isVerifyModeEmpty,
                                true,
                                "show_check_type"
                            )
                        // With verifyMode null, isVerifyModeEmpty is true, so the work waits 2200
                        // ms to let the check progress show; with any non-empty mode it runs at
                        // once.
                        if (isVerifyModeEmpty) {
                            // 延迟后再继续认证流程，先展示环境检查进度
                            mHandler.postDelayed({
                                // The posted block holds the same resource it, so the ticket check
                                // and the URL choice use the data from this emission.
                                if (!skipVerifyWork(mMessenger, config, it)){
                                    doVerifyWork(mMessenger, config, it)
                                }
                            }, 2200L)
                        } else if (!skipVerifyWork(mMessenger, config, it)){
                            doVerifyWork(mMessenger, config, it)
                        }
                    }
                    // Each error traces the message, updates progress, and then reports and
                    // finishes, except for the captcha code.
                    Status.ERROR -> {
                        UCLogUtil.i(
                            "VerifySysMainFragment",
                            "code=" + it.code + "\t message = " + it.message
                        )
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                it.message ?: "",
                                "empty", config.businessId
                            )
                        )
                        // Only code 1117001 selects the high-risk string; every other error code
                        // shows the same env-check string as success.
                        val status : Int = if (it.code == 1117001) {
                            R.string.verify_sys_check_env_high_risk_str
                        } else {
                            R.string.verify_sys_check_env_safe_str
                        }
                        mSessionViewModel.mProgressLiveData.value =
                            VerifySysProgressBean.create(
                                status,
                                isVerifyModeEmpty,
                                true,
                                "show_check_type"
                            )
                        // Returns before the result is sent and before finishActivity, so the
                        // activity stays open for the captcha; the HTML comes from the error data.
                        if (it.code == 11205) { // check captcha
                            UCLogUtil.i("VerifySysMainFragment", "startCaptcha defaultToDeviceProtectedStorage = $defaultToDeviceProtectedStorage")
                            mCaptchaObserver?.startCaptcha(it.data?.errorData?.captchaHtml, defaultToDeviceProtectedStorage)
                            return@observe
                        }
                        // For 11207 the user also sees the message as a toast, and the code then
                        // falls through to the normal failure report.
                        if (it.code == 11207) {
                            CustomToast.showToast(
                                mHostFragment.requireContext(),
                                it.message
                            )
                        }
                        // The numeric code becomes the result code string, so 11207 is sent as
                        // "11207".
                        SendMsgUtil.sendVerifyResultMessage(
                            mMessenger,
                            InnerVerifyResultData(it.code.toString(), it.message),
                            config.businessId,
                            config.requestCode,
                            config.operateType,
                        )
                        finishActivity()
                    }
                    // Loading is only traced; progress and flow stay unchanged.
                    Status.LOADING -> {
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                "loading",
                                "empty", config.businessId
                            )
                        )
                    }
                    else -> {
                        // Any other status is only logged.
                        UCLogUtil.i(
                            "VerifySysMainFragment",
                            "else code=" + it.code + "\t message = " + it.message
                        )
                    }
                }
            }
        }
    }

    /**
     * Stores the server's face provider type in AuthenticateUtil; a null value is passed on as is.
     */
    private fun setAuthenticateData(resource: Resource<VerifyConfigBean.Result>) {
        AuthenticateUtil.setFaceSupplier(resource.data?.faceProviderType)
    }

    /**
     * Returns true when it has fully handled the resource, meaning the result was sent and the
     * activity finished, so the caller must skip doVerifyWork.
     */
    private fun skipVerifyWork(
        messenger: Messenger?,
        config: VerifyBusinessParamConfig,
        resource: Resource<VerifyConfigBean.Result>
    ) : Boolean {
        val ticketNo = resource.data?.ticketNo
        // A non-empty ticket number means verification can be skipped; the success result echoes
        // the resource's code and message and carries the ticket.
        if (!TextUtils.isEmpty(ticketNo)) {
            UCLogUtil.i("VerifySysMainFragment", "can pass verify")
            // 已经认证且凭证号有效，直接发送成功凭证
            SendMsgUtil.sendVerifyResultMessage(
                messenger,
                InnerVerifyResultData(
                    resource.code.toString(),
                    resource.message,
                    InnerVerifyResultData.Data(resource.data?.ticketNo)
                ),
                config.businessId,
                config.requestCode,
                config.operateType,
            )
            finishActivity()
            return true
        }
        return false
    }

    /**
     * This is the only public entry point; it starts the config query, and everything after it
     * happens in the observer.
     */
    override fun doVerifySysWork(verifyMode: String?, defaultToDeviceProtectedStorage: Boolean) {
        queryVerifyClientConfig(verifyMode, defaultToDeviceProtectedStorage)
    }
}
