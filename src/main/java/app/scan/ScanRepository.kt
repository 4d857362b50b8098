/*
 * Mirrors Bluetooth state for observers: it subscribes to BluetoothRepository events at first
 * access and routes each through filterBluetoothData. BLE and BR/EDR scan results fill first and
 * second slots, and a MAC address is cleared from the opposite slot when it lands in one. State
 * events update stateInfo. Link-change events, and init itself, call updateConnectedDevices, which
 * asks a profile proxy for connected devices and publishes the list asynchronously.
 */
package app.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import app.async.BluetoothHelper
import app.async.ThreadUtils
import app.async.observeForeverOn
import app.bluetooth.BluetoothRepository
import app.feature.BaseRepository
import app.service.speech.ObservableValue
import com.oplus.melody.btsdk.parcel.SimpleStateInfo
import com.oplus.melody.btsdk.api.scan.BleScanElement
import com.oplus.melody.btsdk.api.scan.BrScanElement
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO
import java.util.Collections

/**
 * 扫描仓库
 */
object ScanRepository : BaseRepository(-1) {
    private val TAG = "ScanRepository"

    val maxAttempts = 3

    /**
     * Holds the state carried by the last event whose data was a SimpleStateInfo; empty until one
     * arrives.
     */
    val stateInfo = ObservableValue<Int>()

    /**
     * Paired slots per scan type; filterBluetoothData keeps a given MAC address out of both slots
     * of a pair at once.
     */
    val bleFirst = ObservableValue<BleScanElement>()
    val bleSecond = ObservableValue<BleScanElement>()
    val brFirst = ObservableValue<BrScanElement>()
    val brSecond = ObservableValue<BrScanElement>()

    /**
     * Starts empty and is replaced wholesale on each refresh, never mutated in place.
     */
    val connectedDevices = ObservableValue<List<BluetoothDevice>>(emptyList())

    /**
     * Events are handled on the thread from ThreadUtils.notifyDataSerialThread(). The initial call
     * seeds connectedDevices without waiting for a link event.
     */
    init {
        BluetoothRepository.getInstance().liveData
            .observeForeverOn(this::filterBluetoothData, ThreadUtils.notifyDataSerialThread())
        updateConnectedDevices()
    }

    fun updateConnectedDevices() {
        // With no adapter, or with Bluetooth not fully on, it returns without publishing, so the
        // previous list stays.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        if (BluetoothRepository.getInstance().state != BluetoothAdapter.STATE_ON) return
        val profiles = intArrayOf(BluetoothProfile.A2DP, BluetoothProfile.HEADSET)
        // A2DP is tried before HEADSET; the first profile reporting connected is used, else -1.
        val profile = profiles.find {
            adapter.getProfileConnectionState(it) == BluetoothProfile.STATE_CONNECTED
        } ?: -1
        // -1 means neither profile is connected. A found profile constant passes this test: with
        // only HEADSET connected, profile is 1.
        if (profile > 0) {
            // The proxy arrives later through the listener, so connectedDevices updates after this
            // method returns.
            adapter.getProfileProxy(AppContextHolder.context, object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(p: Int, proxy: BluetoothProfile) {
                    val devices = proxy.connectedDevices?.toMutableList()
                    // The proxy is closed right after the list is read; only a single snapshot is
                    // needed.
                    adapter.closeProfileProxy(p, proxy)
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.e(TAG, "updateConnectedDevice $p connected devices=${devices?.map {
                            "${it.address}(${BluetoothHelper.INSTANCE.getDeviceName(it)})"
                        }}", null)
                    }
                    // A null or empty result publishes an empty list rather than null.
                    connectedDevices.updateValue(
                        if (!devices.isNullOrEmpty()) ArrayList(devices) else Collections.emptyList()
                    )
                }

                // Nothing is published here, so observers keep the last list.
                override fun onServiceDisconnected(p: Int) {
                    if (LogUtil.isDebugEnabled()) {
                        LogUtil.debug(TAG, "updateConnectedDevice $p disconnected")
                    }
                }
            }, profile)
        } else {
            // No A2DP or HEADSET link means no devices, so the list is cleared at once.
            LogUtil.v(TAG, "updateConnectedDevice a2dp and headset is not connected!")
            connectedDevices.updateValue(Collections.emptyList())
        }
    }

    /**
     * Null DTOs are ignored. Unlisted event ids return at the else branch without changing any
     * value.
     */
    private fun filterBluetoothData(bluetoothReceiveDTO: BluetoothReceiveDTO<*>?) {
        if (bluetoothReceiveDTO == null) return
        val eventId = bluetoothReceiveDTO.eventId

        when (eventId) {
            // 监听ble变化事件
            1048635 -> {
                // Null data ends handling. Non-null data of another type fails the cast and throws
                // ClassCastException.
                val data = bluetoothReceiveDTO.data as BleScanElement? ?: return
                // Example: if bleSecond holds device X and X now arrives here, bleSecond becomes
                // null and bleFirst becomes X.
                bleSecond.getValue()?.let {
                    if (it.mMacAddress.equals(data.mMacAddress)) {
                        bleSecond.updateValue(null)
                    }
                }
                bleFirst.updateValue(data)
            }

            1048636 -> {
                val data = bluetoothReceiveDTO.data as BleScanElement? ?: return
                // Mirror of the case above: a matching address is removed from the first slot
                // before filling the second.
                bleFirst.getValue()?.let {
                    if (it.mMacAddress.equals(data.mMacAddress)) {
                        bleFirst.updateValue(null)
                    }
                }
                bleSecond.updateValue(data)
            }

            // 监听br,edr变化事件
            1048637 -> {
                val data = bluetoothReceiveDTO.data as BrScanElement? ?: return
                // Same slot rule for BR/EDR: the second slot is cleared when the incoming address
                // matches it.
                brSecond.getValue()?.let {
                    if (it.mMacAddress.equals(data.mMacAddress)) {
                        brSecond.updateValue(null)
                    }
                }
                brFirst.updateValue(data)
            }

            1048638 -> {
                val data = bluetoothReceiveDTO.data as BrScanElement? ?: return
                // A matching address is cleared from brFirst before the element is stored in
                // brSecond.
                brFirst.getValue()?.let {
                    if (it.mMacAddress.equals(data.mMacAddress)) {
                        brFirst.updateValue(null)
                    }
                }
                brSecond.updateValue(data)
            }

            // 状态变化事件
            1048579 -> {
                // Any other data type, including null, leaves stateInfo unchanged.
                val info = bluetoothReceiveDTO.data.let {
                    when (it) {
                        is SimpleStateInfo -> it
                        else -> null
                    }
                }
                if (info != null) {
                    val state = info.state
                    stateInfo.updateValue(state)
                }
            }

            // 监听BT变化，过滤BT链接状态
            1048592, 1048594 -> {
                // Both link events trigger a fresh profile query.
                updateConnectedDevices()
            }

            else -> return
        }
        if (LogUtil.isVerboseEnabled()) {
            Integer.toHexString(eventId)
        }
    }
}
