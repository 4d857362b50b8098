/*
 * Abstract repository built with 21000 whose subclasses provide a name, description, enabled flag
 * and refresh action; Locator fetches the instance bound in Koin.
 */
package app.autoswitch

import app.feature.BaseRepository
import org.koin.core.context.GlobalContext

abstract class BondedDeviceService: BaseRepository(21000) {

    companion object {
        const val VERSION = 0
    }

    object Locator {
        @JvmStatic
        fun getInstance(): BondedDeviceService {
            // Throws rather than returning null, so Koin must be started before getInstance is
            // called.
            val koin = GlobalContext.getOrNull()
                ?: throw IllegalStateException("KoinApplication has not been started")
            return koin.get<BondedDeviceService>()
        }
    }

    abstract val name: String
    abstract val description: String
    abstract val isEnabled: Boolean
    abstract fun refresh()
}
