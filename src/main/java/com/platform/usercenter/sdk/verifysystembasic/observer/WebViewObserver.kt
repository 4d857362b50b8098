/*
 * Registers an activity-result launcher that opens VerifySysWebExtActivity for a URL and passes
 * the verification result it returns back through a Messenger, then finishes the host activity.
 * Registration happens in onCreate of the observed lifecycle, so startWebView works only after
 * this observer has been added to a lifecycle that has reached onCreate. The returned JSON extra
 * becomes InnerVerifyResultData, or a failure code if parsing fails. That result is forwarded with
 * the business id, request code and operate type read from the session view model.
 */
package com.platform.usercenter.sdk.verifysystembasic.observer

import android.content.Context
import android.content.Intent
import android.os.Messenger
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.ui.webview.VerifySysWebExtActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.JsonUtils
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * @Description webview observer
 */
@Keep
class WebViewObserver(
    private var fragment: Fragment,
    private var messenger: Messenger?,
    private var mSessionViewModel: SessionViewModel?,
    private val isPanel: Boolean,
    private val defaultToDeviceProtectedStorage: Boolean? = false,
) : DefaultLifecycleObserver {

    companion object {
        /**
         * TAG also forms the prefix of the key under which the launcher is registered.
         */
        val TAG = "WebViewObserver"
    }

    /**
     * Launch input for the contract; each field becomes one intent extra in createIntent.
     */
    data class WebViewData(
        val url: String?, val isOpenSDK: Boolean = false, val currentBrand: String? = null
    )

    /**
     * Set only by start(); calling startWebView before onCreate touches it uninitialized and
     * throws.
     */
    private lateinit var mLauncher: ActivityResultLauncher<WebViewData>

    private fun start(owner: LifecycleOwner) {
        /**
         * The key is TAG plus the fragment's class name. Because the call passes the owner, the
         * registry drops the registration when that lifecycle is destroyed.
         */
        mLauncher = fragment.activity?.activityResultRegistry?.register(
            "${TAG}_${fragment.javaClass.name}", owner, object : ActivityResultContract<WebViewData, InnerVerifyResultData?>() {
                override fun createIntent(context: Context, webData: WebViewData): Intent {
                    // Builds the intent from the fragment's activity rather than from the context
                    // argument.
                    val intent = Intent(fragment.requireActivity(), VerifySysWebExtActivity::class.java)
                    // If VerifySysWebExtActivity is already in the task, the activities above it
                    // are cleared instead of a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("key_web_url", webData.url)
                    intent.putExtra("key_open_sdk", webData.isOpenSDK)
                    intent.putExtra("key_brand", webData.currentBrand)
                    intent.putExtra("key_is_panel", isPanel)
                    intent.putExtra("key_defaultToDeviceProtectedStorage", defaultToDeviceProtectedStorage)
                    UCLogUtil.w(TAG, "createIntent defaultToDeviceProtectedStorage = $defaultToDeviceProtectedStorage")
                    return intent
                }

                // resultCode is not consulted; only the key_verifyResult extra decides the
                // outcome.
                override fun parseResult(resultCode: Int, intent: Intent?): InnerVerifyResultData? {
                    // A null intent or a missing extra yields an empty string, which is still
                    // handed to JsonUtils.
                    val verifyResultString = when {
                        intent?.hasExtra("key_verifyResult") == true -> {
                            intent.extras?.getString("key_verifyResult") as String
                        }
                        else -> ""
                    }
                    val innerVerifyResultData = JsonUtils.stringToClass(
                        verifyResultString,
                        InnerVerifyResultData::class.java,
                    )
                    // When JsonUtils returns null, a VERIFY_RESULT_CODE_FAILED result is built, so
                    // the callback receives a value on this path.
                    return innerVerifyResultData ?: InnerVerifyResultData("VERIFY_RESULT_CODE_FAILED")
                }
            },
            { data ->
                // 接收到 VerifySysWebExtActivity 返回的数据，然后关闭当前 Activity
                SendMsgUtil.sendVerifyResultMessage(
                    messenger,
                    data,
                    mSessionViewModel?.mVerifyBusinessParamConfig?.businessId,
                    mSessionViewModel?.mVerifyBusinessParamConfig?.requestCode,
                    mSessionViewModel?.mVerifyBusinessParamConfig?.operateType
                )
                fragment.activity?.finish()
            }
        ) as ActivityResultLauncher<WebViewData>
    }

    override fun onCreate(owner: LifecycleOwner) {
        start(owner)
    }

    /**
     * Only the messenger is cleared, so a result delivered after destroy passes null to
     * SendMsgUtil.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        messenger = null
    }

    fun startWebView(url: String?, isOpenSDK: Boolean = false, currentBrand: String? = null) {
        // If the fragment is detached, nothing is launched and the host activity is closed
        // instead.
        if (fragment.isAdded) {
            mLauncher.launch(WebViewData(url, isOpenSDK, currentBrand))
            // Zero enter and exit animations make the switch to the web page appear without a
            // transition.
            fragment.activity?.overridePendingTransition(0, 0)
        } else {
            fragment.activity?.finish()
        }
    }
}
