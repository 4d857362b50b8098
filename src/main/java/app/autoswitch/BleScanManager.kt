/*
 * Manages one BLE scan for auto bonding and forwards each device it finds to the shared handler. A
 * found device becomes a task-15 dispatch, and a failed scan becomes task 13. The scan is stopped
 * only when pendingBonds is empty, so each entry in it keeps the scan running. PendingScanRunnable
 * removes an entry and then calls the same idle check.
 */
package app.autoswitch

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.os.ParcelUuid
import app.async.ThreadUtils
import app.bluetooth.scan.ScanFilterConfig
import app.logs.NumberLogger
import app.melody.task2.TaskDispatchRunnable
import app.provider.TaskRunnable
import app.strings.TextLogger
import com.oplus.melody.common.util.LogUtil
import java.util.concurrent.atomic.AtomicBoolean

object BleScanManager {

    /**
     * Keyed by address, which may be null; stopScanIfIdle stops the scan only once this map holds
     * no entries.
     */
    val pendingBonds = HashMap<String?, PendingScanRunnable>()
    /**
     * Keyed by a non-null string, unlike pendingBonds; bondTasks exposes this same map.
     */
    val pendingDevices = HashMap<String, AutoBondTask>()
    /**
     * Set to false when the scan is stopped here or fails; nothing in this object sets it to true.
     */
    val scanning = AtomicBoolean(false)

    /** The scan timeouts per address and the bond tasks, under the names the scan-result task uses. */
    val scanTimeouts get() = pendingBonds
    val bondTasks get() = pendingDevices

    /**
     * Runs the same idle check; from only appears in the log line.
     */
    fun traceScan(from: String) = stopScanIfIdle(from)

    @SuppressLint("MissingPermission")
    fun stopScanIfIdle(from: String) {
        LogUtil.debug(
            "AutoBTBondHelper",
            "checkStopBleScan size = " + pendingBonds.size + ", from = " + from
        )
        // With one or more entries left, nothing happens: the scan keeps running and the flag is
        // unchanged.
        if (pendingBonds.size == 0) {
            scanning.set(false)
            val adapter = BluetoothAdapter.getDefaultAdapter()
            // The adapter and its LE scanner can each be null, for example with Bluetooth off, and
            // then the stop is skipped. stopScan needs the same callback object that started the
            // scan.
            adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        }
    }

    /**
     * Removes only the entry stored under the null address, then rechecks whether the scan can
     * stop; entries under real addresses stay.
     */
    class PendingScanRunnable : Runnable {
        override fun run() {
            LogUtil.error(
                "AutoBTBondHelper",
                "StopBleScanningRunnable run address = null",
                null
            )
            pendingBonds.remove(null)
            stopScanIfIdle("StopBleScanningRunnable")
        }
    }

    /**
     * Batch and single results both go through onDeviceFound; null results and null devices are
     * dropped.
     */
    val scanCallback = object: ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            super.onBatchScanResults(results)
            LogUtil.debug("AutoBTBondHelper", "onBatchScanResults")
            results?.forEach { result ->
                result?.device?.let {
                    onDeviceFound(it)
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            LogUtil.warn("AutoBTBondHelper", "onScanFailed errorCode = $errorCode")
            // Clears the flag and posts follow-up task 13 to the shared handler instead of
            // retrying the scan here.
            scanning.set(false)
            ThreadUtils.Holder.handler.post(TaskRunnable(13))
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            NumberLogger.log(callbackType, "onScanResult callbackType = ", "AutoBTBondHelper")
            result?.device?.let {
                onDeviceFound(it)
            }
        }
    }

    /**
     * Only logs the masked address and posts the device to the handler as task 15, so the real
     * handling runs on the handler's thread, not the scan callback's.
     */
    fun onDeviceFound(device: BluetoothDevice)
    {
        TextLogger.log(
            "onBleScanResult address = ",
            LogUtil.maskAddress(device.address),
            "AutoBTBondHelper"
        )
        ThreadUtils.Holder.handler.post(TaskDispatchRunnable(device, 15))
    }

    init {
        // Builds the manufacturer-data and service-UUID scan filters.
        val arrayList = ArrayList<ScanFilter>()
        var builder = ScanFilter.Builder()
        var scanFilterConfig = ScanFilterConfig.EMPTY_DATA
        builder.setManufacturerData(1839, scanFilterConfig, null)
        arrayList.add(builder.build())
        builder =
            ScanFilter.Builder()
        builder.setManufacturerData(1946, scanFilterConfig, null)
        arrayList.add(builder.build())
        builder =
            ScanFilter.Builder()
        builder.setServiceUuid(ParcelUuid(ScanFilterConfig.SERVICE_UUID))
        arrayList.add(builder.build())
    }
}
