/*
 * Answers two yes/no questions about an earphone address for guide flows.
 * isMultiConnectSwitchNeedReboot looks the earphone up in EarphoneRepository2 and checks its
 * capability list. A null or empty address, an unknown earphone or a missing capability list each
 * log a warning and give false. willShowTurnAutoSwitchOn checks the address and the app's package
 * name, and returns false on every path.
 */
package app.guide

import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import app.model.ModelManager

object GuideUtils {
    @JvmStatic
    fun isMultiConnectSwitchNeedReboot(address: String?): Boolean {
        if (address == null || address.length == 0) {
            LogUtil.warn("GuideUtils", "isMultiConnectSwitchNeedReboot address is null!")
            return false
        }
        val findEarphone = EarphoneRepository2.getInstance().findEarphone(address)
        if (findEarphone == null) {
            LogUtil.warn("GuideUtils", "isMultiConnectSwitchNeedReboot earphoneDTO is null")
            return false
        }
        val earCapability = findEarphone.earCapability
        if (earCapability == null) {
            LogUtil.warn("GuideUtils", "isMultiConnectSwitchNeedReboot earCapability is null")
            return false
        }
        // True when the capability list lacks 61186: for example, a list holding 61186 gives
        // false, and an empty list gives true.
        return !earCapability.contains(61186)
    }

    @JvmStatic
    fun willShowTurnAutoSwitchOn(address: String?): Boolean {
        if (address == null || address.length == 0) {
            LogUtil.warn("GuideUtils", "willShowTurnAutoSwitchOn address is null!")
            return false
        }
        val context = AppContextHolder.context
        // Any other package name returns false with no warning.
        if ("com.oplus.melody" != context.packageName) {
            return false
        }
        ModelManager.getInstance().isSupported()
        return false
    }
}
