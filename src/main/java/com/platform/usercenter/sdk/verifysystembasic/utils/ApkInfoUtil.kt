/*
 * Helpers for the verification flow. They decide which installed package to talk to, read an
 * enable flag from a package's manifest metadata, and describe the host app as an AppInfo. They
 * also launch the verification activity with its parameters and a Messenger for replies.
 * reqPkgName is shared state: getBusinessPkgName returns it when it is non-empty and otherwise
 * falls back to the host package. When a launch fails, startAccountApk reports the failure through
 * the same Messenger, so the handler hears back either way.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Handler
import android.os.Messenger
import com.heytap.usercenter.accountsdk.utils.GsonUtil
import com.platform.usercenter.sdk.verifysystembasic.data.AppInfo
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessExtraParams
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.tools.ApkInfoHelper
import com.platform.usercenter.tools.log.UCLogUtil

internal object ApkInfoUtil {
    @JvmStatic
    var reqPkgName = ""

    /**
     * Throws NameNotFoundException when pkg is not installed. It returns true only when the
     * metadata holds verify_sdk_enable as boolean true; a missing bundle or key gives false.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun checkHasMetaInfo(context: Context, pkg: String): Boolean {
        var enable = false
        val pckInfo: ApplicationInfo = context.packageManager.getApplicationInfo(pkg, PackageManager.GET_META_DATA)
        val enableNew: Boolean = pckInfo.metaData?.getBoolean("verify_sdk_enable", false) ?: false
        if (enableNew) {
            enable = enableNew
        }
        UCLogUtil.i("verifySdkEnable=$enable")
        return enable
    }

    /**
     * Describes the host app's own package and version code; callingPackageName is not read.
     */
    fun getAppInfo(context: Context, callingPackageName: String?): AppInfo {
        val packageName: String = context.packageName
        val appInfo = AppInfo()
        appInfo.packageName = packageName
        appInfo.appVersion = ApkInfoHelper.getVersionCode(context, packageName)
        return appInfo
    }

    fun getBusinessPkgName(context: Context): String {
        return if (reqPkgName.isEmpty()) {
            context.packageName
        } else {
            // 如果直接通过绑定的方式进行了校验业务的调用，需要将对应的包名进行缓存
            reqPkgName
        }
    }

    /**
     * Probes the candidates in a fixed order and returns the first one installed, so the order
     * sets priority when several are present. It returns an empty string when none is installed.
     */
    fun getPkgName(activity: Context): String {
        return if (ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.ACPackageName)) {
            ConstantProvider.ACPackageName
        } else if (ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.packageNameNewUserCenterXor8)) {
            ConstantProvider.packageNameNewUserCenterXor8
        } else if (ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.HTPackageName)) {
            ConstantProvider.HTPackageName
        } else if (ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.GreenPackageName)) {
            ConstantProvider.GreenPackageName
        } else if (ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.RedPackageName)) {
            ConstantProvider.RedPackageName
        } else if (ApkInfoHelper.hasAPK(activity.applicationContext, ConstantProvider.OPPackageName)) {
            ConstantProvider.OPPackageName
        } else {
            ""
        }
    }

    /**
     * Uses "UC_VIP" when hostIsAc is true and "ACCOUNT_VERIFY" otherwise.
     */
    fun getProductStr(context: Context): String {
        return if (hostIsAc(context)) {
            "UC_VIP"
        } else {
            /* 其他业务场景 */
            "ACCOUNT_VERIFY"
        }
    }

    fun hostIsAc(context: Context): Boolean {
        return ApkInfoHelper.getPackageName(context) == ApkInfoHelper.getUcAcPackage(context)
    }

    /**
     * 检查是否有响应的activity
     */
    fun isIntentAvailable(context: Context, intent: Intent): Boolean {
        val packageManager: PackageManager? = context.applicationContext.packageManager
        val resolve: List<ResolveInfo>? = packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // True when at least one activity matches the intent under MATCH_DEFAULT_ONLY. The !!
        // throws if the package manager is null.
        return resolve!!.size > 0
    }

    /**
     * The extra keys written here must match what the started activity reads. The Messenger wraps
     * handler so that replies from the other side arrive on that handler's thread.
     */
    fun startAccountApk(intent: Intent, activity: Context, handler: Handler, param: VerifyBusinessParamConfig, isPanel: Boolean? = false, params: VerifyBusinessExtraParams? = null) {
        intent.putExtra("key_is_panel", isPanel)
        if (params != null) {
            intent.putExtra("key_extra_params", GsonUtil.toJson(params))
        }
        intent.putExtra(ConstantProvider.extraNameAppInfoXor8, AppInfo.Companion.toJson(ApkInfoUtil.getAppInfo(activity, "")))
        intent.putExtra("key_verify_param", param)
        val messenger = Messenger(handler)
        intent.putExtra("key_messenger", messenger)
        // A non-Activity context has no task to start into, so without NEW_TASK startActivity
        // would throw.
        if (activity !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            UCLogUtil.e("ApkInfoUtil", e)
            // Reports the launch failure as VERIFY_RESULT_CODE_FAILED with the exception message,
            // keyed by the same businessId, requestCode and operateType the caller passed.
            SendMsgUtil.sendVerifyResultMessage(messenger, InnerVerifyResultData("VERIFY_RESULT_CODE_FAILED", e.message), param.businessId, param.requestCode, param.operateType)
        }
    }

}
