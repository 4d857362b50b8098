/*
 * A data class, so equality and copy cover all four properties. type defaults to 0 and
 * hasCapability to false.
 */
package app.device2

import com.oplus.melody.common.data.ObjectCopier

data class EarphoneDeviceInfo(
    val address: String,
    val connected: Boolean,
    val type: Int = 0,
    val hasCapability: Boolean = false
) : ObjectCopier() {
}
