/*
 * Mutable record for one scanned device row, with isSpp and connectEnabled true, colorId -1, and
 * viewType and connectionState 0 by default.
 */
package app.melody.task2

import com.oplus.melody.common.data.ObjectCopier

data class ScanDeviceInfo(
    var coverImage: String? = null,
    var deviceName: String? = null,
    var macAddress: String? = null,
    var type: String? = null,
    var isSpp: Boolean = true,
    var productId: String? = null,
    var colorId: Int = -1,
    var pariState: Int? = null,
    var viewType: Int = 0,
    var connectionState: Int = 0,
    var connectEnabled: Boolean = true
): ObjectCopier() {
}
