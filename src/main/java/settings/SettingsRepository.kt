package settings

import androidx.lifecycle.LiveData
import app.feature.BaseRepository
import com.oplus.melody.btsdk.api.data.DeviceInfo
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The settings repository of the repository center (range 30000): hands on the earphones' device
 * updates as the Bluetooth layer keeps them (GameEqualizerManager follows the connection state).
 */
class SettingsRepository : BaseRepository(30000) {

    /** Every update of a device (connection state, capability), in order. */
    fun getDeviceInfo(): LiveData<DeviceInfo> = DeviceInfoManager.getInstance().getDeviceUpdates()

    companion object {
        /** Binds the single SettingsRepository that MelodyRepositoryCenter resolves (loaded by KoinSetupAction). */
        @JvmField
        val module: Module = module {
            single { SettingsRepository() }
        }
    }
}
