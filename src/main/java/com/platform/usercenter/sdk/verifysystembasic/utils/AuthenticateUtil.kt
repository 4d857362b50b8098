package com.platform.usercenter.sdk.verifysystembasic.utils

import com.platform.usercenter.sdk.verifysystembasic.opensdk.VerifyAgent

/**
 * What the running verification knows of the device: its id, whether it has a secure lock screen,
 * and which face check the server chose.
 */
object AuthenticateUtil {
    private var deviceId: String? = null
    private var supportLockScreen = false

    @JvmStatic
    var faceSupplier: String? = null
        private set

    /** The device id of the current request, else the host's DUID. */
    @JvmStatic
    fun getDeviceId(): String = deviceId?.takeIf { it.isNotEmpty() } ?: VerifyAgent.DUID

    @JvmStatic
    fun setDeviceId(id: String?) {
        deviceId = id
    }

    @JvmStatic
    fun setSupportLockScreen(support: Boolean) {
        supportLockScreen = support
    }

    /** True when the device has no secure lock screen to verify with. */
    @JvmStatic
    fun isLockScreenClear(): Boolean = !supportLockScreen

    @JvmStatic
    fun setFaceSupplier(supplier: String?) {
        faceSupplier = supplier
    }
}
