/*
 * A single Runnable that carries one of several deferred callbacks. taskType chooses the callback,
 * and target, arg and payload supply its inputs. Type 0 completes GATT service discovery; type 4
 * handles a disconnect for the seize manager; type 5 forwards an earphone-connected event to a
 * discovery manager; type 6 delivers a result to an SPP connect callback; type 7 updates the
 * detail list's refresh flag. Each branch casts target and payload to its own types, so the caller
 * must pair them with the matching taskType, or the cast throws when the runnable runs. Any other
 * taskType does nothing.
 */
package bluetooth3

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.os.SystemClock
import android.text.TextUtils
import app.async.ThreadUtils
import com.oplus.melody.ui.component.detail.zendedex.ZendeDexItem
import app.bluetooth2.BluetoothProfileStateManager
import app.bluetooth.log.BtLog
import app.detail4.DetailMainRecyclerViewManager
import app.detail4.EarphoneSnapshot
import app.quaverex.RenmeZoConnectSppManager
import app.seize.SeizeConnectManager
import app.thread.ThreadHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import discovery.DiscoveryActionManager
import discovery.DiscoveryDeviceInfo

// taskType selects which deferred callback this runnable carries out.
class CallbackRunnable(val target: Any?, val arg: Int, val payload: Any?, val taskType: Int) : Runnable {

    /**
     * Takes the same values with payload before arg, so both argument orders build the same
     * object.
     */
    constructor(target: Any?, payload: Any?, arg: Int, taskType: Int) : this(target, arg, payload, taskType)

    override fun run() {
        when (taskType) {
            0 -> {
                val callback = target as GattConnection.GattConnectionCallback
                // Every discovered service is visited, but a UUID is logged only when debug
                // logging is on.
                for (service in (payload as BluetoothGatt).services) {
                    if (LogUtil.isDebugEnabled() && service.uuid != null) {
                        BtLog.logWarning("m_bt_le.GattConnection", "onServicesDiscovered " + service.uuid)
                    }
                }
                val gattConnection = callback.outer
                // An arg of 0 means success: the state becomes 2, the retry count is reset and
                // notifications are enabled; any other value sets state 3 and calls fail(2008).
                if (arg == 0) {
                    BtLog.logDebug("m_bt_le.GattConnection", "onServicesDiscovered Succeed")
                    // The state write is made under the connection's lock, while retryCount is
                    // written outside it.
                    synchronized(gattConnection) { gattConnection.connectionState = 2 }
                    gattConnection.retryCount = 0
                    gattConnection.enableNotifications(GattDevice.DEFAULT_SERVICE_UUID, GattDevice.ALT_SERVICE_UUID)
                    return
                }
                BtLog.logVerbose("m_bt_le.GattConnection", "onServicesDiscovered failed")
                synchronized(gattConnection) { gattConnection.connectionState = 3 }
                gattConnection.fail(2008)
            }
            4 -> {
                val receiver = target as SeizeConnectManager.DisconnectReceiver
                // Only an arg of 0 is acted on; other values fall through silently.
                if (arg == 0) {
                    val provider = BluetoothProfileStateManager.getInstance(com.oplus.melody.common.util.AppContextHolder.context)
                    val device = payload as BluetoothDevice
                    // Goes on only when the profile manager reports the device as not connected
                    // and its address is non-empty.
                    if (!provider.isDeviceConnected(device) && !TextUtils.isEmpty(device.address)) {
                        val seize = receiver.outer
                        // A disconnect within 1000 ms of a recorded seize start is ignored. For
                        // example, a seize recorded at 5000 and a disconnect at 5600 give 600 <
                        // 1000, so the disconnect is skipped; at 6200 the seize is stopped.
                        // Math.abs makes the order of the two times irrelevant.
                        if (seize.myDeviceSeizeTimes.containsKey(device.address) && Math.abs(SystemClock.elapsedRealtime() - seize.myDeviceSeizeTimes.get(device.address)!!.toLong()) < 1000) {
                            LogUtil.debug("SeizeConnectManager", "disconnected from my device startSeize interval too small! abort! adr = " + LogUtil.maskAddress(device.address))
                        } else if (seize.selfSeizeTimes.containsKey(device.address) && Math.abs(SystemClock.elapsedRealtime() - seize.selfSeizeTimes.get(device.address)!!.toLong()) < 1000) {
                            LogUtil.debug("SeizeConnectManager", "disconnected from self startSeize interval too small! abort! adr = " + LogUtil.maskAddress(device.address))
                        } else {
                            LogUtil.debug("SeizeConnectManager", "disconnected stopSeize address:" + LogUtil.maskAddress(device.address))
                            val address = device.address
                            if (TextUtils.isEmpty(address)) {
                                LogUtil.warn("SeizeConnectManager", "stopSeize address is empty return")
                                return
                            }
                            LogUtil.debug("SeizeConnectManager", "stopSeize address:" + LogUtil.maskAddress(address))
                            // Both timestamp maps are cleared, and any pending seize task is
                            // removed from the triangle thread's handler so it cannot run later.
                            seize.myDeviceSeizeTimes.remove(address)
                            seize.selfSeizeTimes.remove(address)
                            val task = seize.seizeTasks.get(address)
                            if (task != null) {
                                ThreadHolder.SingletonHolder.INSTANCE.triangleThread.handler.removeCallbacks(task)
                                seize.seizeTasks.remove(address)
                            }
                        }
                    }
                }
            }
            5 -> {
                val actionManager = target as DiscoveryActionManager
                // Without a discoveryHelper the event is dropped.
                if (actionManager.discoveryHelper != null) {
                    val earphoneDTO = EarphoneRepository2.getInstance().getLatestEarphone()
                    val discoveryAction = if (earphoneDTO == null) null else DiscoveryDeviceInfo(earphoneDTO)
                    if (discoveryAction == null) {
                        LogUtil.warn("DiscoveryActionManager", "onEarphoneConnected newDiscoveryAction is null!")
                    } else if (TextUtils.isEmpty(discoveryAction.getAddress()) || !discoveryAction.getAddress().equals(payload as String?, true)) {
                        LogUtil.verbose("DiscoveryActionManager", "onEarphoneConnected new device connected!")
                    } else {
                        actionManager.onEarphoneConnected(discoveryAction, arg)
                    }
                }
            }
            6 -> {
                val callback2 = target as RenmeZoConnectSppManager.ConnectCallback?
                if (callback2 != null) {
                    callback2.onResult(arg, payload as String?)
                }
            }
            7 -> {
                val manager = target as DetailMainRecyclerViewManager
                val oldRefresh = manager.needsRefresh
                // The flag becomes true only when arg is 2, and the list is refreshed only when
                // the flag changes. For example, false with arg 2 refreshes, and a second arg of 2
                // does not.
                manager.needsRefresh = arg == 2
                if (manager.needsRefresh != oldRefresh) {
                    manager.refreshListView((payload as EarphoneSnapshot).getAddress())
                }
            }
        }
    }
}
