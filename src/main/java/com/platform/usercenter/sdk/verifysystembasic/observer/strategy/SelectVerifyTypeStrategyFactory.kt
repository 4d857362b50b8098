/*
 * Picks the verification strategy by the session's operateType: VERIFY_TYPE gets a VerifyStrategy
 * and COMPLETE_TYPE gets a CompleteStrategy, both built from the same collaborators. Any other
 * operate type, or a missing business config, gives null, so callers must handle having no
 * strategy.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer.strategy

import android.os.Messenger
import androidx.fragment.app.Fragment
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver
import com.platform.usercenter.sdk.verifysystembasic.observer.WebViewObserver
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import java.lang.ref.SoftReference

/**
 * @Description verifyType 选择策略类
 */
object SelectVerifyTypeStrategyFactory {

    fun createInstance(
        hostFragment: Fragment,
        messenger: Messenger?,
        webViewObserver: WebViewObserver,
        verifySysBasicViewModel: VerifySysBasicViewModel,
        sessionViewModel: SessionViewModel,
        captchaObserver: VerifyCaptchaObserver?,
    ): IStrategyType? {
        // hostFragment remains strongly referenced during this call, so get() returns it here and
        // the null checks below only guard this read.
        val fragment = SoftReference(hostFragment).get()
        val businessParamConfig = sessionViewModel.mVerifyBusinessParamConfig

        // A null business config makes operateType null, which lands in the else branch and
        // returns null.
        return when (businessParamConfig?.operateType) {
            "VERIFY_TYPE" -> {
                // 校验系统分支策略
                if (fragment != null) VerifyStrategy(
                    fragment,
                    messenger,
                    webViewObserver,
                    verifySysBasicViewModel,
                    sessionViewModel,
                    captchaObserver
                ) else null
            }
            "COMPLETE_TYPE" -> {
                // 完成流程分支策略
                if (fragment != null) CompleteStrategy(
                    fragment,
                    messenger,
                    webViewObserver,
                    verifySysBasicViewModel,
                    sessionViewModel,
                    captchaObserver,
                ) else null
            }
            else -> null
        }
    }
}
