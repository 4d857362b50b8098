package device

/**
 * The kind of device the account pages are told ("Mobile", "foldPhone", "Watch"...), worked out
 * once and kept here.
 */
object DeviceTypeCache {
    @JvmField
    var deviceType: String = ""

    val isFoldable: Boolean
        get() = deviceType == "foldPhone"

    val isTablet: Boolean
        get() = com.platform.usercenter.common.util.AcSystemPropertyUtils
            .get("ro.build.characteristics", "").contains("tablet")
}
