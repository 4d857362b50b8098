package mydevicetask

/**
 * The earphones' state as a scan shows it, for the device centre: name and address, the
 * multi-connection and auto-switch flags and the other device's busy, call and screen states read
 * from the scan, then this phone's busy and call states.
 */
data class EarphoneStatus(
    val deviceName: String?,
    val deviceUniqueCode: String?,
    val isMultiConnectionOpened: Boolean,
    val isAnotherDeviceAutoSwitchLinkOn: Boolean,
    val isInAnotherDevice: Boolean,
    val isInAnotherDeviceCall: Boolean,
    val isScreenOn: Boolean,
    val inBusy: Boolean,
    val inCalling: Boolean
)
