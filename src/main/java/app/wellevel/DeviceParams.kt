package app.wellevel

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A step page of the control guide in GuideEarDetectActivity (the wear step, the ear-detect step):
 * the earphones it is for, read from its arguments (the launching intent's extras).
 */
open class DeviceParams : Fragment() {
    @JvmField var mDeviceMac: String? = null
    @JvmField var mDeviceName: String? = null
    @JvmField var mProductId: String? = null
    @JvmField var mProductColor: String? = null
    @JvmField var mRouteFrom: String? = null
    @JvmField var mRouteValue2 = false
    @JvmField var mRouteValue3 = false

    val address: String? get() = mDeviceMac
    val productId: String? get() = mProductId
    val deviceName: String? get() = mDeviceName
    val productColor: String? get() = mProductColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments ?: Bundle()
        mDeviceMac = args.getString("device_mac_info")
        mDeviceName = args.getString("device_name")
        mProductId = args.getString("product_id")
        mProductColor = args.getString("product_color")
        mRouteFrom = args.getString("route_from")
        mRouteValue2 = args.getBoolean("route_value2")
        mRouteValue3 = args.getBoolean("route_value3")
    }
}
