package com.platform.usercenter.common.util

import android.content.Context
import android.os.Build
import com.platform.usercenter.account.ams.ipc.BasicInfoBean
import org.json.JSONObject
import java.util.Locale

/**
 * The environment facts that the account server is sent with a token request (envInfo): the app,
 * its signature, the device id and the phone.
 */
object AcEnvUtil {

    /** envInfo for a request made in the name of the package [pkg]. */
    fun getEnvInfoPkg(context: Context, appId: String, deviceId: String?, pkg: String, appKey: String): String {
        return envInfo(context, appId, appKey, pkg, "", deviceId)
    }

    /** envInfo for a request of the calling app, whose signing certificate digest is [pkgSign]. */
    fun getEnvInfo(context: Context, appId: String, appKey: String, pkgSign: String?, deviceId: String?): String {
        return envInfo(context, appId, appKey, context.packageName, pkgSign ?: "", deviceId)
    }

    private fun envInfo(context: Context, appId: String, appKey: String, pkg: String, pkgSign: String, deviceId: String?): String {
        val json = JSONObject()
        json.put("appId", appId)
        json.put("appKey", appKey)
        json.put("pkgName", pkg)
        json.put("pkgSign", pkgSign)
        json.put("pkgVersion", getPkgVersion(context))
        json.put("deviceId", deviceId ?: "")
        json.put("model", Build.MODEL)
        json.put("osVersion", Build.VERSION.RELEASE)
        json.put("language", Locale.getDefault().toLanguageTag())
        return json.toString()
    }

    @JvmStatic
    fun getPkgVersion(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getPkgVersionCode(context: Context): Long {
        return try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
        } catch (e: Exception) {
            0L
        }
    }

    @JvmStatic
    fun getBasicInfo(context: Context): BasicInfoBean {
        return BasicInfoBean(context.packageName, getPkgVersion(context))
    }
}
