/*
 * Declares the device-record operations and exposes one process-wide implementation through
 * Provider.getInstance, which casts the value of lazyInstance.
 */
package app.model2

import androidx.lifecycle.LiveData
import app.feature.BaseRepository
import app.provider.ServiceFactory

public abstract class DeviceRepository : BaseRepository(13000) {

    public companion object {
        /**
         * Built on first access under a lock, so the factory runs once. getInstance throws if the
         * factory yields null or something that is not a DeviceRepository.
         */
        @JvmField
        public val lazyInstance: Lazy<Any?> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ServiceFactory(28).invoke() }
    }

    public object Provider {
        @JvmStatic
        public fun getInstance(): DeviceRepository {
            return lazyInstance.value as DeviceRepository
        }
    }

    public abstract fun updateLastConnectTime(timestamp: Long, macAddress: String)

    public abstract fun deleteDevice(address: String)

    public abstract fun getDevices(): LiveData<List<ProductInfo>>

    public abstract fun getDeviceCount(): Int

    public abstract fun updateDevice(address: String, name: String?, deviceType: String?, productId: String?)

    public abstract fun containsDevice(macAddress: String): Boolean
}
