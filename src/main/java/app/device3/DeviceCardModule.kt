package app.device3

import app.dispatch4.TaskDispatcher
import org.koin.core.module.Module

/**
 * The device card module: the "device_card" FeatureModule (DeviceCardManager) and the card
 * repository singleton (DeviceCardBase). Koin must load it at startup for the device cards to run.
 */
object DeviceCardModule {
    @JvmField
    val module: Module = Module(false).also { TaskDispatcher(14).invoke(it) }
}
