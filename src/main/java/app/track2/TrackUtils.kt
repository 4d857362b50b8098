/*
 * Gathers small helpers for identifying the device and its Bluetooth peers. They cover a
 * brand-model string, a track id cached in DeviceFeatureUtils, a SHA-256 hash of a string, a
 * Bluetooth address format check and an allow-list check of the current device id. Several methods
 * first read logFactory.value, which makes Koin resolve the injected AppBuildConfig before the
 * rest of the method runs.
 */
package app.track2

import android.bluetooth.BluetoothAdapter
import android.os.Build
import app.buildconfig.AppBuildConfig
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.ByteUtils
import com.oplus.melody.common.util.DeviceFeatureUtils
import com.oplus.melody.common.util.DeviceInfoUtils
import com.oplus.melody.common.util.LogUtil
import org.koin.core.context.GlobalContext
import java.security.MessageDigest

object TrackUtils {
    private const val TAG = "TrackUtils"

    /**
     * The inject call runs when TrackUtils is first initialised, so Koin must already be started;
     * the instance itself is created on the first read of value.
     */
    val logFactory: Lazy<AppBuildConfig> = GlobalContext.get().inject()

    @JvmStatic
    fun getDeviceName(): String = Build.BRAND + "-" + Build.MODEL

    @JvmStatic
    fun getTrackId(): String? {
        logFactory.value
        logFactory.value
        // Initialises only on first use, then reads the cached field back, which is why the result
        // stays nullable.
        if (DeviceFeatureUtils.trackId == null) {
            DeviceFeatureUtils.initTrackId(AppContextHolder.context)
        }
        return DeviceFeatureUtils.trackId
    }

    @JvmStatic
    fun hashData(s: String?): String? {
        if (s == null) return null
        // Null input and any exception from the digest or hex conversion both give null; otherwise
        // the result is the hex text of the 32-byte digest of the UTF-8 bytes.
        try {
            val checkRepeat = MessageDigest.getInstance("SHA-256")
            checkRepeat.update(s.toByteArray(Charsets.UTF_8))
            return ByteUtils.toHexString(checkRepeat.digest())
        } catch (e: Exception) {
            LogUtil.error(TAG, "hashData: $s", e)
        }
        return null
    }

    @JvmStatic
    fun isValidAddress(type: String?, address: String?): Boolean {
        // The platform check wants six colon-separated upper-case hex pairs, such as
        // 00:11:22:AA:BB:CC, and rejects null.
        return if (BluetoothAdapter.checkBluetoothAddress(address)) {
            true
        } else {
            ensureServiceReady()
            false
        }
    }

    @JvmStatic
    fun ensureServiceReady(): Boolean {
        logFactory.value
        return true
    }

    @JvmStatic
    fun isAllowedDevice(): Boolean {
        ensureServiceReady()
        val currentDeviceId = DeviceInfoUtils.obtainCurrentDeviceId()
        val allowList = DeviceInfoUtils.allowList
        return allowList.contains(currentDeviceId)
    }
}
