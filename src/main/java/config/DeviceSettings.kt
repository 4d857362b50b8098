package config

/**
 * Settings of the device cards. bondCheckEnabled: a card is stored only for a headset that the
 * phone has bonded (DispatchRunnable 24). The tree names no switch for it, so the check stays on
 * unless a caller turns it off.
 */
class DeviceSettings private constructor() {
    @Volatile
    var bondCheckEnabled: Boolean = true

    fun isBondCheckEnabled(): Boolean = bondCheckEnabled

    companion object {
        private val instance = DeviceSettings()

        fun getInstance(): DeviceSettings = instance
    }
}
