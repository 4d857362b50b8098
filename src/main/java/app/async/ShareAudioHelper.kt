/*
 * Decides whether a Bluetooth device is acting as a sharing source. The check only runs when the
 * host package, an OS SDK version of at least 38 and a lazily obtained enabled flag all agree. The
 * device role comes from calling getDeviceSharingRole by reflection on a lazily created service
 * object, and any failure there counts as role 0.
 */
package app.async

import android.bluetooth.BluetoothDevice
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.LogUtil
import app.provider.ServiceFactory
import app.provider.ServiceFactory2

object ShareAudioHelper {

    @JvmField
    val sharingRoleLazy: Lazy<Any?> = lazy {
            ServiceFactory2(
                    15
            ).invoke() }

    @JvmField
    val shareEnabledLazy: Lazy<Any?> = lazy {
            ServiceFactory(
                    14
            ).invoke() }

    /**
     * 是否为分享源
     */
    @JvmStatic
    fun isSharingSource(bluetoothDevice: BluetoothDevice?): Boolean {
        if (isShareFeatureEnabled()) {
            var role = 0
            if (bluetoothDevice != null) {
                val dynamicInterface = sharingRoleLazy.value
                if (dynamicInterface != null) {
                    // 通过反射调用 getDeviceSharingRole(BluetoothDevice)
                    val result = runCatching {
                        dynamicInterface.javaClass.getMethod("getDeviceSharingRole", BluetoothDevice::class.java)
                            .invoke(dynamicInterface, bluetoothDevice)
                    }.getOrNull()
                    val address = LogUtil.maskAddress(bluetoothDevice.address)
                    LogUtil.debug("ShareAudioHelper", "getDeviceSharingRole role:$result address:$address")
                    // A null result, a non-Int return or a thrown reflection error all fall back
                    // to 0, so only an Int of 2 yields true.
                    role = (result as? Int) ?: 0
                }
            }
            if (role == 2) {
                return true
            }
        }
        return false
    }

    /**
     * The && chain stops at the first false, so shareEnabledLazy is only resolved once the package
     * and SDK checks pass.
     */
    @JvmStatic
    fun isShareFeatureEnabled() =
            "com.oplus.melody" == AppContextHolder.context.packageName &&
                    DeviceFeatureUtils.getOsSdkVersion() >= 38 &&
                    shareEnabledLazy.value as Boolean
}
