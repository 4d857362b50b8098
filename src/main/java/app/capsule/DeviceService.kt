/*
 * Defines the abstract contract for recording bound headset devices, querying Bluetooth state and
 * connection, and checking account matches, and looks up the implementation registered with Koin.
 * Callers obtain it through getInstance, which needs Koin started first.
 */
package app.capsule

import androidx.lifecycle.LiveData
import app.autoswitch.AccountBondDevice
import app.feature.BaseRepository
import org.koin.core.context.GlobalContext

/**
 * 与蓝牙耳机的连接、状态相关的记录、操作等
 *
 */
abstract class DeviceService : BaseRepository(24000) {

    /**
     * Device and address lists are exposed as LiveData so observers see changes; findDevice may
     * return null instead of a LiveData.
     */
    abstract fun getDevices(): LiveData<List<AccountBondDevice>>
    abstract fun getAddresses(): LiveData<List<String>>
    abstract fun isEnabled(): Boolean
    abstract fun isConnected(): Boolean
    abstract fun disconnect(addr: String)
    abstract fun addDevice(address: String, name: String, value: String): Boolean
    abstract fun updateDevice(address: String, name: String, value: String): Boolean
    abstract fun removeDevice(address: String, name: String, value: String): Boolean
    abstract fun bindDevice(address: String, name: String, value: String): Boolean
    abstract fun findDevice(address: String?): LiveData<AccountBondDevice>?
    abstract fun getState(): Int
    abstract fun getVersion(): Int
    abstract fun isScanning(): Boolean
    /**
     * Each account check takes a device address and the current ssoid, with either a key filter or
     * a full key.
     */
    abstract fun isMatchCurrentAccountByFilter(address: String, accountKeyFilter: String, currentSsoid: String): Boolean
    abstract fun isMatchCurrentAccountByKey(address: String, accountKey: String, currentSsoid: String): Boolean
    abstract fun isMatchInvalidAccountByFilter(address: String, accountKeyFilter: String, currentSsoid: String): Boolean
    abstract fun isMatchInvalidAccountByKey(address: String, accountKey: String, currentSsoid: String): Boolean
    /**
     * Whether the device is in the current account's bound-device list (the name
     * DispatchingSupplier 9 logs and TaskRunnable's deleteDevice calls).
     */
    abstract fun isInAccountBondDeviceList(deviceId: String): Boolean

    companion object {
        const val TYPE_NONE = 0
        const val DEFAULT_FLAG = 0
        /**
         * Throws IllegalStateException when Koin has not been started; otherwise requests the
         * DeviceService definition with no qualifier or parameters and casts the result.
         */
        fun getInstance(): DeviceService {
            val koin = GlobalContext.getOrNull() ?: throw IllegalStateException("KoinApplication has not been started")
            val context = koin.get<Any>(
                DeviceService::class,
                null,
                null
            ) as DeviceService
            return context
        }
    }
}
