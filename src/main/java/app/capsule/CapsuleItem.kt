/*
 * Immutable capsule record for a device address with optional media, text and battery entries.
 */
package app.capsule

import com.oplus.melody.btsdk.api.data.BatteryInfo
import com.oplus.melody.common.data.ObjectCopier
import java.util.Collections
import java.util.concurrent.TimeUnit

data class CapsuleItem(
    val capsuleType: CapsuleState,
    val capsuleShowType: CapsuleType,
    val address: String,
    val imageUri: String?,
    val videoUri: String?,
    val title: String?,
    val subTitle: String?,
    val batteryList: List<BatteryInfo> = Collections.emptyList()
): ObjectCopier() {
    /**
     * Creation time plus five seconds on the nanoTime clock; it is a body property, so equals and
     * hashCode ignore it.
     */
    val showNanos: Long = System.nanoTime() + TimeUnit.SECONDS.toNanos(5)
}
