/*
 * Starts verification screens in this app's process. init keeps an application context and
 * initializes VerifySystemAppInject only when an account server URL is set. startVerifyForResult
 * records the request's open-SDK settings and device id in shared singletons. It then either
 * starts the main verification screen or, when VerifySystemAppInject.mHasInit is false, reports
 * failure straight to the handler. startTeenageVerifyForResult starts its screen without that
 * check.
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk.impl

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Messenger
import com.platform.usercenter.BaseApp
import com.platform.usercenter.ac.env.AccountUrlProvider
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkClient
import com.platform.usercenter.sdk.verifysystembasic.open.OpenSdkConfig
import com.platform.usercenter.sdk.verifysystembasic.ui.TeenageAuthActivity
import com.platform.usercenter.sdk.verifysystembasic.ui.VerifySystemBasicMainActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.AuthenticateUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.tools.log.UCLogUtil

/**
 * The verification run in this app's own process: init sets up the verification's component for
 * the account server; each request starts the verification screen, which reports its result
 * through a messenger to the caller's handler.
 */
class VerifyImpl {

    fun init(context: Context) {
        if (BaseApp.mContext == null) {
            BaseApp.mContext = context.applicationContext
        }
        val serverUrl = AccountUrlProvider.serverUrl()
        // With no server URL, VerifySystemAppInject.init is skipped and only the error is logged.
        if (serverUrl.isEmpty()) {
            UCLogUtil.e(TAG, "no account server is set (" + AccountUrlProvider.KEY_SERVER_URL + ")")
            return
        }
        VerifySystemAppInject.init(context, serverUrl, AccountUrlProvider.webUrl(), AccountUrlProvider.isDebug())
    }

    fun startVerifyForResult(activity: Context, param: VerifyBusinessParamConfig, handler: Handler,
                             needResult: Boolean?, params: VerifyBusinessExtraParams?) {
        // Runs before the init check, so even a request that then fails replaces the process-wide
        // open-SDK settings with its own.
        OpenSdkClient.get().init(OpenSdkConfig(param.isOpen, param.exp, param.curBrand, param.curRegion))
        // The extra params' deviceId wins when both params and its deviceId are non-null;
        // otherwise the config's deviceId is used, and a null or empty result makes
        // AuthenticateUtil fall back to the host DUID.
        AuthenticateUtil.setDeviceId(params?.deviceId ?: param.deviceId)
        if (!VerifySystemAppInject.mHasInit) {
            // The failure goes back through a Messenger on the caller's handler, tagged with the
            // request's businessId, requestCode and operateType so the caller can match it.
            SendMsgUtil.sendVerifyResultMessage(Messenger(handler), InnerVerifyResultData("VERIFY_RESULT_CODE_FAILED", "not init"),
                param.businessId, param.requestCode, param.operateType)
            return
        }
        ApkInfoUtil.startAccountApk(Intent(activity, VerifySystemBasicMainActivity::class.java), activity, handler, param, needResult, params)
    }

    fun startTeenageVerifyForResult(activity: Context, app: String, scene: String, processToken: String, handler: Handler) {
        val intent = Intent(activity, TeenageAuthActivity::class.java)
        intent.putExtra("KEY_SCENE_PARAM", scene)
        intent.putExtra("KEY_PACKAGE_PARAM", app)
        intent.putExtra("KEY_PROCESS_TOKEN_PARAM", processToken)
        intent.putExtra("key_messenger", Messenger(handler))
        // Starting an activity from a context that is not an activity needs a new task.
        if (activity !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }

    companion object {
        private const val TAG = "VerifyImpl"
    }
}
