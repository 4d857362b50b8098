package mydeviceagent

import android.os.IBinder
import capsule.ShowCapsule
import com.oplus.melody.btsdk.api.data.TriangleInfo
import com.oplus.melody.common.util.LogUtil
import mydevicetask.EarphoneStatus
import process.RepositoryUtils

/**
 * The triangle repository's link to the device centre's interface: the repository hands it the
 * earphones' states, capsules and disconnect requests (through MyDeviceDispatcher). The device
 * centre's interface and its requests are not in the tree, and nothing binds [client], so each
 * request is logged and dropped.
 */
class MyDeviceInterfaceAgent {

    /** The binding to the device centre's service: [mBound] once bound, with its interface. */
    class Client {
        @Volatile
        var mBound = false

        @Volatile
        var mDevicesInterface: IBinder? = null
    }

    val client = Client()

    private fun drop(request: String, address: String?) {
        LogUtil.debug(TAG, "$request mBound:${client.mBound}, adr = ${LogUtil.maskAddress(address)}")
        RepositoryUtils.logUnsupported()
    }

    fun sendBleEarphoneStatus(status: EarphoneStatus) = drop("sendBleEarphoneStatus", status.deviceUniqueCode)

    fun syncShowCapsule(showCapsule: ShowCapsule) = drop("syncShowCapsule", showCapsule.address)

    fun manualDisconnect(address: String?) = drop("manualDisconnect", address)

    fun syncEarphoneStatus(address: String?, triangleInfo: TriangleInfo?, earBudsStatusChanged: Boolean) =
        drop("syncEarphoneStatus changed=$earBudsStatusChanged", address)

    fun syncSetUnActive(address: String?, triangleInfo: TriangleInfo?, deleteToDelayRemove: Boolean) =
        drop("syncSetUnActive delayRemove=$deleteToDelayRemove", address)

    fun syncHeadsetWear(address: String?, deviceConnectable: Boolean, deviceBusy: Boolean) =
        drop("syncHeadsetWear connectable=$deviceConnectable busy=$deviceBusy", address)

    companion object {
        private const val TAG = "MyDeviceInterfaceAgent"
    }
}
