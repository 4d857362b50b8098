/*
 * Orders one of several element types, chosen by sortKind, through a single Comparator<Any>. Each
 * branch casts both arguments, so a mismatched element throws ClassCastException.
 */
package app.callbacks2

import app.ordering.ComparableUtil
import app.sorting.SortedEntries
import com.oplus.mydevices.sdk.device.BatteryInfo
import java.util.Comparator

class MultiKeyComparator(val sortKind: Int) : Comparator<Any> {
    override fun compare(o: Any, o1: Any): Int {
        return when (sortKind) {
            // The arguments are passed as (o1, o), which reverses the order compareNullable gives
            // for priority.
            0 -> ComparableUtil.compareNullable((o1 as CarouselDressSelectVO).priority,
                    (o as CarouselDressSelectVO).priority)

            // Kinds 1 and 2 both compare int arrays by their first element: [3] against [5] gives
            // 3 − 5 = −2, so [3] comes first.
            1 -> (o as IntArray)[0] - (o1 as IntArray)[0]
            2 -> (o as IntArray)[0] - (o1 as IntArray)[0]
            3 -> ComparableUtil.compareNullable(
                (o as BatteryInfo).batteryType?.ordinal,
                (o1 as BatteryInfo).batteryType?.ordinal,
            )

            else -> ComparableUtil.compareNullable(
                (o as SortedEntries.RankedEntry).sortKey,
                (o1 as SortedEntries.RankedEntry).sortKey
            )
        }
    }
}
