/*
 * Contract for a repository that observes addresses and answers support, name, connection and
 * pairing queries about Bluetooth devices by MAC address. Provider.getInstance resolves the
 * concrete implementation from Koin's global context.
 */
package bluetooth

import android.bluetooth.BluetoothDevice
import app.feature.BaseRepository
import androidx.lifecycle.LiveData
import org.koin.core.context.GlobalContext

abstract class BluetoothDeviceRepository : BaseRepository(25000) {
    object Provider {
        @JvmStatic
        fun getInstance(): BluetoothDeviceRepository {
            // Koin must already be started with a BluetoothDeviceRepository definition before this
            // is called.
            return GlobalContext.get().get<BluetoothDeviceRepository>()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    abstract fun observeAddresses(): LiveData<String>

    abstract fun isSupportedDevice(device: BluetoothDevice): Boolean

    abstract fun getDeviceName(macAddress: String): String?

    abstract fun isConnected(macAddress: String): Boolean

    abstract fun isPaired(macAddress: String): Boolean

    abstract fun removeDevice(macAddress: String)
}
