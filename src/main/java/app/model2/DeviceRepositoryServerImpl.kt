/*
 * Serves device records stored through a DAO, both to local callers and to messages routed through
 * handleMessage. The database's live list is observed on the main executor and copied into
 * devices, which containsDevice and updateDevice read. Writes go straight to the DAO. Each
 * operation does nothing, or returns 0, when no DAO instance exists.
 */
package app.model2

import android.os.BaseBundle
import android.os.Message
import androidx.lifecycle.LiveData
import com.oplus.melody.common.data.ObjectCopier
import app.async.LiveDataHelper
import app.async.MessengerServerHelper
import app.service.speech.ObservableValue
import app.task3.MultiTask
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.db.ConnectedDeviceEncryptDao
import com.oplus.melody.model.db.DeviceRecord
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ForkJoinPool

public class DeviceRepositoryServerImpl : DeviceRepository() {
    /**
     * Replaced as a whole on each non-null database emission, so it lags writes until the database
     * reports them. Its snapshot iterators let the pool thread in updateDevice read it while the
     * main thread refills it.
     */
    public val devices: CopyOnWriteArrayList<DeviceRecord> = CopyOnWriteArrayList()
    /**
     * Starts as an empty list, so subscribers see no devices before the first update.
     */
    public val devicesFlow: ObservableValue<List<ProductInfo>> = ObservableValue(emptyList())
    public val mDao: ConnectedDeviceEncryptDao? = ConnectedDeviceEncryptDao.getInstance()

    init {
        // Keeps the in-memory device list and devicesFlow in sync with the database
        LiveDataHelper.observeOn(mDao?.devicesLiveData, { list: List<DeviceRecord>? ->
            if (list != null) {
                devices.clear()
                devices.addAll(list)
                MultiTask(10, this, list).run()
            }
        }, LiveDataHelper.mainExecutor)
    }

    /**
     * Exact, case-sensitive match on the MAC address. A device just written by updateDevice is
     * found only after the database emits the new list.
     */
    override fun containsDevice(macAddress: String): Boolean {
        val iterator = devices.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().getMacAddress() == macAddress) {
                return true
            }
        }
        return false
    }

    /**
     * Runs on the calling thread with a record that carries only the address. The logged count is
     * null when there is no DAO.
     */
    override fun deleteDevice(address: String) {
        val connectedDeviceEncryptDao = mDao
        var deleteCount: Int? = null
        if (connectedDeviceEncryptDao != null) {
            val deviceRecord = DeviceRecord()
            deviceRecord.setMacAddress(address)
            deleteCount = connectedDeviceEncryptDao.delete(deviceRecord)
        }
        LogUtil.debug("DevicesRepository", "deleteDevice, delete count = $deleteCount")
    }

    override fun getDevices(): LiveData<List<ProductInfo>> {
        return LiveDataHelper.mirrorLiveData(devicesFlow)
    }

    /**
     * Counts rows in the database rather than in devices, so the result can differ from the list
     * until the next emission.
     */
    override fun getDeviceCount(): Int {
        val connectedDeviceEncryptDao = mDao
        if (connectedDeviceEncryptDao != null) {
            return connectedDeviceEncryptDao.countDevices()
        }
        return 0
    }

    /**
     * Returns at once and writes later on the common pool. A null name, type or product id is
     * written as given, and the time is taken when the write runs.
     */
    override fun updateDevice(address: String, name: String?, deviceType: String?, productId: String?) {
        ForkJoinPool.commonPool().execute {
            val connectedDeviceEncryptDao = mDao ?: return@execute
            // A stored record keeps its other fields; a new address gets a new record.
            val stored = devices.firstOrNull { it.getMacAddress() == address }
            val deviceRecord = stored?.let { ObjectCopier.copyOf(it, DeviceRecord::class.java) } ?: DeviceRecord()
            deviceRecord.setMacAddress(address)
            deviceRecord.setName(name)
            deviceRecord.setType(deviceType)
            deviceRecord.setId(productId)
            deviceRecord.setTime(System.currentTimeMillis())
            if (stored != null) {
                connectedDeviceEncryptDao.update(listOf(deviceRecord))
            } else {
                connectedDeviceEncryptDao.insert(listOf(deviceRecord))
            }
        }
    }

    override fun updateLastConnectTime(timestamp: Long, macAddress: String) {
        val connectedDeviceEncryptDao = mDao
        if (connectedDeviceEncryptDao != null) {
            connectedDeviceEncryptDao.updateLastConnectTime(timestamp, macAddress)
        }
    }

    /**
     * Handles the codes 13001, 13003, 13005 and 13006, and returns false without replying for any
     * other. 13001 subscribes the sender to the device list. The other three read the address from
     * arg1 and reply even when it is missing.
     */
    override fun handleMessage(msg: Message): Boolean {
        val data: BaseBundle = msg.data
        val what = msg.what
        if (what != 13001) {
            if (what == 13003) {
                val address = data.getString("arg1")
                if (address != null) {
                    // A missing arg2 reads as 0, which is then stored as the last connect time.
                    updateLastConnectTime(data.getLong("arg2"), address)
                }
                MessengerServerHelper.reply(msg, null)
            } else if (what == 13005) {
                val address = data.getString("arg1")
                if (address != null) {
                    deleteDevice(address)
                }
                MessengerServerHelper.reply(msg, null)
            } else {
                if (what != 13006) {
                    return false
                }
                val address = data.getString("arg1")
                if (address != null) {
                    // arg2, arg3 and arg4 carry the name, device type and product id, in that
                    // order.
                    updateDevice(address, data.getString("arg2"), data.getString("arg3"), data.getString("arg4"))
                }
                MessengerServerHelper.reply(msg, null)
            }
        } else {
            MessengerServerHelper.listenWithCallback(msg, LiveDataHelper.mirrorLiveData(devicesFlow), null)
        }
        return true
    }
}
