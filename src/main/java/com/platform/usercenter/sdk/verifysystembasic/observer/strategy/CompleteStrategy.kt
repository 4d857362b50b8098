/*
 * Runs the completion branch of verification by asking VerifySysBasicViewModel to complete verify
 * info with the session's business parameters and an optional verify code, then reacting to each
 * emitted Resource status. On success it updates the progress LiveData and then does one of two
 * things. If a verification URL came back, it opens it through WebViewObserver. Otherwise it
 * reports a completion code through the Messenger and finishes the host activity. On error it
 * shows a high-risk or safe progress message, then either starts the captcha for code 11205 or
 * reports the error code and finishes. Each status except CANCELED uploads trace events keyed by
 * the business id.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.os.Messenger
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.Status
import com.platform.usercenter.sdk.verifysystembasic.CalibrationSystemTrace
import com.platform.usercenter.sdk.verifysystembasic.ExceptionInformationReturnTrace
import com.platform.usercenter.sdk.verifysystembasic.R as ResourceIds
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * Built by SelectVerifyTypeStrategyFactory when operateType is COMPLETE_TYPE; doVerifySysWork is
 * its only non-private entry point.
 */
class CompleteStrategy(
    private val mHostFragment: Fragment,
    private val mMessenger: Messenger?,
    private val mWebViewObserver: WebViewObserver,
    private val mVerifySysBasicViewModel: VerifySysBasicViewModel,
    private val mSessionViewModel: SessionViewModel,
    private val mCaptchaObserver: VerifyCaptchaObserver?,
) : IStrategyType {

    /**
     * @param businessParamConfig
     * @param completeUrlResult
     * @Description completeWork执行结果 业务分支处理
     */
    private fun doCompleteWorkDone(
        businessParamConfig: VerifyBusinessParamConfig,
        completeUrlResult: Resource<VerifyCompleteBean.Result>
    ) {
        // A null data object, a null URL and an empty URL all fall through to the else branch.
        if (!completeUrlResult.data?.verificationUrl.isNullOrEmpty()) {
            mWebViewObserver.startWebView(completeUrlResult.data?.verificationUrl)
        } else {
            UCLogUtil.i("CompleteStrategy", "completeUrl is null or empty")
            VerifySysAutoTrace.get().upload(
                ExceptionInformationReturnTrace.information(
                    completeUrlResult.code.toString(),
                    "completeUrl is null or empty",
                    businessParamConfig.businessId
                )
            )
            // For example, with data null, TextUtils.isEmpty(null) is true, so hasComplete is
            // false and COMPLETE_RESULT_CODE_SUCCESS is sent; a non-empty completeExistCode
            // selects COMPLETE_RESULT_CODE_EXIST.
            val hasComplete = !TextUtils.isEmpty(completeUrlResult.data?.completeExistCode)
            UCLogUtil.i("CompleteStrategy", "hasComplete:$hasComplete")
            val code = if (hasComplete)
                "COMPLETE_RESULT_CODE_EXIST"
            else
                "COMPLETE_RESULT_CODE_SUCCESS"
            // The server's message travels with the chosen code so the receiver gets both.
            SendMsgUtil.sendVerifyResultMessage(
                mMessenger,
                InnerVerifyResultData(code, completeUrlResult.message),
                businessParamConfig.businessId,
                businessParamConfig.requestCode,
                businessParamConfig.operateType
            )
            finishActivity()
        }
    }

    /**
     * Finishes only while the fragment is attached; when it is detached, this does nothing.
     */
    private fun finishActivity() {
        if (mHostFragment.isAdded) {
            mHostFragment.activity?.finish()
        }
    }

    /**
     * @param verifyCode
     * @Description 啟動完成流程
     */
    private fun startCompleteInfo(verifyCode: String?, showCaptcha: Boolean) {
        // Without a business config, no request is made and no result message is ever sent.
        val businessParamConfig = mSessionViewModel.mVerifyBusinessParamConfig
        if (businessParamConfig != null) {
            // Observation is bound to the host fragment's lifecycle, so updates stop once the
            // fragment is destroyed.
            mVerifySysBasicViewModel.completeVerifyInfo(
                businessParamConfig.mk,
                businessParamConfig.mS,
                businessParamConfig.appId,
                businessParamConfig.businessId,
                businessParamConfig.deviceId,
                businessParamConfig.userToken,
                businessParamConfig.processToken,
                verifyCode,
                mSessionViewModel.mEnvStr
            ).observe(mHostFragment) { it: Resource<VerifyCompleteBean.Result> ->
                val isVerifyCodeNull = TextUtils.isEmpty(verifyCode)
                when (it.status) {
                    Status.SUCCESS -> {
                        // The second argument is true when no verify code was supplied to this
                        // request.
                        val value = VerifySysProgressBean.create(
                            ResourceIds.string.verify_sys_check_env_safe_str,
                            isVerifyCodeNull, true, "show_check_type"
                        )
                        // LiveData.value must be set on the main thread, which holds here because
                        // observer callbacks run there.
                        mSessionViewModel.mProgressLiveData.value = value
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                Status.SUCCESS.name.lowercase(),
                                "page",
                                businessParamConfig.businessId
                            )
                        )
                        // The success trace is uploaded before branching, so it is recorded even
                        // when no URL is returned and the flow ends at once.
                        doCompleteWorkDone(businessParamConfig, it)
                    }
                    Status.ERROR -> {
                        // Logs under the tag VerifySysMainFragment rather than this class's name.
                        UCLogUtil.i("VerifySysMainFragment", "code=${it.code}\t message = ${it.message}")
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                it.message ?: "", "empty", businessParamConfig.businessId
                            )
                        )
                        // Errors produce two traces, a process-entry event carrying the message
                        // and an exception event carrying the code.
                        VerifySysAutoTrace.get().upload(
                            ExceptionInformationReturnTrace.information(
                                it.code.toString(), it.message ?: "empty", businessParamConfig.businessId
                            )
                        )
                        // 1117001: 高风险环境
                        val value = VerifySysProgressBean.create(
                            if (it.code == 1117001) ResourceIds.string.verify_sys_check_env_high_risk_str else ResourceIds.string.verify_sys_check_env_safe_str,
                            isVerifyCodeNull, true, "show_check_type"
                        )
                        // For example, code 1117001 selects the high-risk string, while every
                        // other error code still shows the safe string.
                        mSessionViewModel.mProgressLiveData.value = value
                        when (it.code) {
                            // 11205: 需要图形验证
                            11205 -> {
                                // The activity stays open and no result is sent here; captchaHtml
                                // is null when data or errorData is missing.
                                mCaptchaObserver?.startCaptcha(it.data?.errorData?.captchaHtml, showCaptcha)
                            }
                            else -> {
                                // The numeric code becomes the result code string, so an error
                                // 1117001 is reported as "1117001" with its message.
                                SendMsgUtil.sendVerifyResultMessage(
                                    mMessenger,
                                    InnerVerifyResultData(
                                        it.code.toString(),
                                        it.message
                                    ),
                                    businessParamConfig.businessId,
                                    businessParamConfig.requestCode,
                                    businessParamConfig.operateType
                                )
                                finishActivity()
                            }
                        }
                    }
                    // Loading only records a trace; progress and UI stay unchanged.
                    Status.LOADING -> {
                        VerifySysAutoTrace.get().upload(
                            CalibrationSystemTrace.enterTheProcess(
                                Status.LOADING.name.lowercase(), "empty",
                                businessParamConfig.businessId
                            )
                        )
                    }
                    // A canceled request produces no trace, message or finish.
                    Status.CANCELED -> {}
                }
            }
        }
    }

    /**
     * Each call starts a new request and registers another observer on the returned LiveData.
     */
    override fun doVerifySysWork(verifyCode: String?, showCaptcha: Boolean) {
        startCompleteInfo(verifyCode = verifyCode, showCaptcha)
    }
}
