/*
 * These are public entry points that choose where verification runs. When an installed account app
 * answers the verify action, carries the expected meta info, and the current host is not that app,
 * the request goes to it through ApkInfoUtil.startAccountApk. Otherwise the request falls back to
 * VerifyAgent inside this process. The two methods differ only in the operate type they set on the
 * rebuilt config, "COMPLETE_TYPE" or "VERIFY_TYPE".
 */
package com.platform.usercenter.sdk.verifysystembasic.opensdk

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler

import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.ConstantProvider
import com.platform.usercenter.tools.log.UCLogUtil

@Keep
object AccountVerifyAgent {

    /**
     * 完整鉴权
     * @param activity 上下文
     * @param param 注入参数
     * @param handler 回调
     * @param needResult 是否需要结果回调
     */
    @JvmStatic
    @JvmOverloads
    @Throws(PackageManager.NameNotFoundException::class)
    fun startCompleteForResult(activity: Context, param: VerifyBusinessParamConfig, handler: Handler,
                               needResult: Boolean? = false,
                               params: VerifyBusinessExtraParams? = null) {
        // The target package comes from ApkInfoUtil, and setPackage limits the intent to that one
        // app, so the availability check tests only whether that package handles the action.
        val targetPkgName = ApkInfoUtil.getPkgName(activity)
        val action = ConstantProvider.verifyActionStr
        val serviceIntent = Intent(action)
        serviceIntent.setPackage(targetPkgName)
        // All three checks must pass, and they short-circuit in order, so the meta check runs only
        // when the intent resolves. A host that is itself the account app always takes the
        // fallback branch.
        if (ApkInfoUtil.isIntentAvailable(activity, serviceIntent)  /**账户APK是否存在*/
            && ApkInfoUtil.checkHasMetaInfo(activity, targetPkgName) /**账户APK是否包含meta信息*/
            && !ApkInfoUtil.hostIsAc(activity) /**当前进程是否为账户*/
        ) {
            UCLogUtil.i("AccountVerifyAgent", "startCompleteForResult apk")
            // The operate type is overwritten through newBuilder, so both routes receive
            // "COMPLETE_TYPE" whatever type the caller supplied.
            val finalParams: VerifyBusinessParamConfig =
                param.newBuilder().operateType("COMPLETE_TYPE").create()
            ApkInfoUtil.startAccountApk(serviceIntent, activity, handler, finalParams, needResult, params)
        } else {
            UCLogUtil.e("AccountVerifyAgent", "startCompleteForResult")
            val finalParams: VerifyBusinessParamConfig =
                param.newBuilder().operateType("COMPLETE_TYPE").create()
            // The fallback passes needResult and params unchanged, so the in-process flow sees the
            // same options as the app route.
            VerifyAgent.startVerifyForResult(activity, finalParams, handler, needResult, params)
        }
    }

    /**
     * 先判断账户APK是否可用，不可用时走VerifyAgent
     * @param activity 上下文
     * @param param 注入参数
     * @param handler 回调
     * @param needResult 是否需要结果回调
     */
    @JvmStatic
    @JvmOverloads
    @Throws(PackageManager.NameNotFoundException::class)
    fun startOperateVerify(activity: Context, param: VerifyBusinessParamConfig, handler: Handler,
                           needResult: Boolean? = false,
                           params: VerifyBusinessExtraParams? = null) {
        // This uses the same routing rules as startCompleteForResult; only the operate type
        // differs.
        UCLogUtil.i("AccountVerifyAgent", "startOperateVerify")
        val targetPkgName = ApkInfoUtil.getPkgName(activity)
        val action = ConstantProvider.verifyActionStr
        val serviceIntent = Intent(action)
        serviceIntent.setPackage(targetPkgName)
        if (ApkInfoUtil.isIntentAvailable(activity, serviceIntent)  /**账户APK是否存在*/
            && ApkInfoUtil.checkHasMetaInfo(activity, targetPkgName) /**账户APK是否包含meta信息*/
            && !ApkInfoUtil.hostIsAc(activity) /**当前进程是否为账户*/
        ) {
            UCLogUtil.i("AccountVerifyAgent", "startVerifyForResult apk")
            // Both branches set "VERIFY_TYPE", so the chosen route never changes what type the
            // receiver sees.
            val finalParams: VerifyBusinessParamConfig =
                param.newBuilder().operateType("VERIFY_TYPE").create()
            ApkInfoUtil.startAccountApk(serviceIntent, activity, handler, finalParams, needResult, params)
        } else {
            UCLogUtil.e("AccountVerifyAgent", "startVerifyForResult")
            val finalParams: VerifyBusinessParamConfig =
                param.newBuilder().operateType("VERIFY_TYPE").create()
            VerifyAgent.startVerifyForResult(activity, finalParams, handler, needResult, params)
        }
    }
}
