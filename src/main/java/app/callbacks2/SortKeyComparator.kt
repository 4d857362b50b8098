/*
 * Chooses by sortKind which elements to order: groups, dresses, battery infos or keyed entries.
 * Every branch casts both arguments, so sortKind must match the element type.
 */
package app.callbacks2

import app.ordering.ComparableUtil
import app.sorting.SortedEntries
import com.oplus.mydevices.sdk.device.BatteryInfo
import java.util.Comparator

class SortKeyComparator(val sortKind: Int) : Comparator<Any> {
    override fun compare(o: Any, o1: Any): Int {
        return when (sortKind) {
            // Kinds 0 and 1 pass (o1, o), so groups and dresses come out in the reverse of
            // compareNullable's order of priority.
            0 -> ComparableUtil.compareNullable((o1 as CarouselDressSelectGroup).priority,
                    (o as CarouselDressSelectGroup).priority)

            1 -> ComparableUtil.compareNullable((o1 as CarouselDressSelectVO).priority,
                    (o as CarouselDressSelectVO).priority)

            2 -> ComparableUtil.compareNullable(
                (o as BatteryInfo).batteryType?.ordinal,
                (o1 as BatteryInfo).batteryType?.ordinal,
            )

            else -> ComparableUtil.compareNullable(
                (o as SortedEntries.KeyedEntry).sortKey,
                (o1 as SortedEntries.KeyedEntry).sortKey
            )
        }
    }
}
