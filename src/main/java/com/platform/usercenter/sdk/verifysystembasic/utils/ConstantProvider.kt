/*
 * Gives device-type checks and the package, extra and provider names the verification code uses.
 * The device checks compare the type reported for BaseApp.mContext against fixed strings. The
 * names are stored encoded and turned into plain strings by getNormalStrByDecryptXOR8. Every
 * property here is a getter, so each read does the lookup or the decoding again; nothing is
 * cached.
 */
package com.platform.usercenter.sdk.verifysystembasic.utils

import com.platform.usercenter.BaseApp
import com.platform.usercenter.basic.annotation.Keep
import com.platform.usercenter.basic.provider.UCCommonXor8Provider.getNormalStrByDecryptXOR8
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.device.UCDeviceTypeFactory

@Keep
internal object ConstantProvider {

    @JvmStatic
    val isFoldPhone: Boolean
        get() {
            // True only when the reported device type equals "foldPhone"; isMobilePhone works the
            // same way with "Mobile".
            return "foldPhone" == UCDeviceTypeFactory.getDeviceType(BaseApp.mContext)
        }

    @JvmStatic
    fun isMobilePhone(): Boolean {
        return "Mobile" == UCDeviceTypeFactory.getDeviceType(BaseApp.mContext)
    }

    @JvmStatic
    fun isScreenFold(): Boolean {
        // 当前是折叠屏+处于折叠状态
        var isScreenFold = false
        var foldMode = UCDeviceInfoUtil.getFoldMode(BaseApp.mContext)
        // A fold mode of "0" counts as folded; any other value, including null, gives false.
        isScreenFold = "0" == foldMode
        return isScreenFold
    }

    /**
     * This and the following package names are the candidates that ApkInfoUtil.getPkgName probes,
     * in its own order rather than the order declared here.
     */
    val ACPackageName: String
        get() = getNormalStrByDecryptXOR8("kge&gxd}{&ikkg}f|")

    /**
     * Used by startAccountApk as the extra key for the AppInfo JSON.
     */
    val extraNameAppInfoXor8
        get() = getNormalStrByDecryptXOR8("mp|ziWik|agfWixxafngWcmq")

    val GreenPackageName: String
        get() = getNormalStrByDecryptXOR8("kge&gxxg&}{mzkmf|mz")

    val HTPackageName: String
        get() = getNormalStrByDecryptXOR8("kge&`mq|ix&}{mzkmf|mz")

    val OPPackageName: String
        get() = getNormalStrByDecryptXOR8("kge&gfmxd}{&ikkg}f|")

    val packageNameNewUserCenterXor8: String
        get() = getNormalStrByDecryptXOR8("kge&gxd}{&~ax")

    @JvmStatic
    val providerSecreXor8: String
        get() = getNormalStrByDecryptXOR8("{mkzmCmq")

    @JvmStatic
    val providerNameAppCodXor8: String
        get() = getNormalStrByDecryptXOR8("ixxKglm")

    val RedPackageName: String
        get() = getNormalStrByDecryptXOR8("kge&`mq|ix&~ax")

    val verifyActionStr: String
        get() = getNormalStrByDecryptXOR8("kge&xdi|ngze&}{mzkmf|mz&{inm&kgf|iafmz")
}
