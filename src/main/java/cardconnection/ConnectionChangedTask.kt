package cardconnection

import android.os.Bundle
import com.oplus.mydevices.sdk.DeviceInfoManager2
import com.oplus.mydevices.sdk.device.ConnectState

/** Tells the card service that a card's connection state changed (queued by DeviceInfoManager2). */
class ConnectionChangedTask(
    private val deviceId: String,
    private val connectState: ConnectState,
) : Runnable {
    override fun run() {
        val bundle = Bundle()
        bundle.putString("deviceId", deviceId)
        bundle.putString("connectState", connectState.name)
        // 196614 sits between "connection added" (196613) and "card updated" (196615).
        DeviceInfoManager2.notifyEvent(196614, bundle)
    }
}
