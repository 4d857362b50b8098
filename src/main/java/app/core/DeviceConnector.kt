/*
 * Links a UI touch hook and a Bluetooth disconnect routine through one untyped owner. Touch events
 * go to a SoundPlayingFragment owner. A first press opens its panel, and presses and drags are
 * forwarded to its touch handler. Disconnect looks up the cached device and drops each of its
 * profiles if it is connected, or otherwise asks the shared headset service to disconnect by
 * address. It then also asks an owner headset service to disconnect.
 */
package app.core

import android.bluetooth.BluetoothDevice
import android.view.MotionEvent
import app.bluetooth.log.BtLog
import app.melody.actions.PanelState
import app.soundplaying.SoundPlayingFragment
import bluetooth2.CachedBluetoothDevice
import bluetooth2.ConnectionProfile
import bluetooth2.GattConnection
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService
import java.util.concurrent.CopyOnWriteArraySet
import touch.TouchInterceptor

/**
 * Which interfaces work depends on what owner holds. Each override casts owner to its own expected
 * type.
 */
@Suppress("UNCHECKED_CAST")
class DeviceConnector() : TouchInterceptor {
    @JvmField
    var owner: Any? = null

    constructor(obj: Any?) : this() {
        this.owner = obj
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val action: Int? = event?.action
        // The cast runs before the action is checked, so even a null event needs a fragment owner;
        // a null action matches neither branch and returns false.
        val soundPlayingFragment = this.owner as SoundPlayingFragment
        // Action 0 is a down press. If the panel is hidden, it is shown, the touch is handled and
        // true consumes the press; otherwise the press is handled and passed on.
        if (action == 0) {
            if (!soundPlayingFragment.isPanelVisible) {
                soundPlayingFragment.setPanelVisible(true)
                SoundPlayingFragment.handleTouch(soundPlayingFragment)
                return true
            }
            SoundPlayingFragment.handleTouch(soundPlayingFragment)
        } else if (action == 2 && soundPlayingFragment.isPanelVisible && soundPlayingFragment.panelState == PanelState.OPENED) {
            SoundPlayingFragment.handleTouch(soundPlayingFragment)
        }
        return false
    }

    fun disconnect(bluetoothDevice: BluetoothDevice?) {
        if (bluetoothDevice == null) {
            BtLog.logError("ConnectManager", "disconnect bt device is null")
            return
        }
        BtLog.logDebug("ConnectManager", "disconnect bt")
        val connectDevice: CachedBluetoothDevice? = GattConnection.Holder.INSTANCE.findDevice(bluetoothDevice)
        if (connectDevice != null) {
            val sb = StringBuilder("disconnect connectDevice, isConnected = ")
            sb.append(connectDevice.isConnected())
            val device = connectDevice.device
            BtLog.logInfoWithAddress("BluetoothSettingLibManager", sb.toString(), device.address)
            if (connectDevice.isConnected()) {
                BtLog.logDebug("CachedBluetoothDevice", "start disconnect profile....")
                // Each profile's disconnect result is only logged, so a profile that fails does
                // not stop the remaining ones.
                for (profile in connectDevice.profiles as CopyOnWriteArraySet<ConnectionProfile>) {
                    if (profile.disconnect(device)) {
                        BtLog.logDebug("CachedBluetoothDevice", "Command sent successfully:DISCONNECT " + connectDevice.describeProfile(profile))
                    }
                }
            } else {
                HeadsetCoreService.Holder.INSTANCE.disconnectByAddress(bluetoothDevice.address)
            }
        }

        // This step runs whether or not a cached device was found, and owner may be null here.
        val service = this.owner as HeadsetCoreService?
        if (service != null) {
            service.disconnectByAddress(bluetoothDevice.address)
        }
    }
}
