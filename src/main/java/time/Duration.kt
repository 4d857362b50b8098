/*
 * Packs a duration into one Long, with the amount shifted left by one bit and the unit flag in the
 * low bit. The companion works on these raw longs: plus adds two values, keeping infinities,
 * adding same-unit amounts and merging mixed units. When a sum leaves its range it switches to
 * milliseconds. inUnit converts a raw value to a requested unit, and compareTo orders raw values
 * across both units.
 */
package time

import app.ui.attrs3.MelodyUiUtils
import com.google.android.play.core.appupdate.c_2
import app.util.convert.RangeUtils

// Raw values keep their unit in the lowest bit: 0 for nanoseconds, 1 for milliseconds.
@JvmInline
value class Duration(private val rawValue: Long) : Comparable<Duration> {

    override fun compareTo(duration: Duration): Int {
        // When the signs differ or the unit flags match, plain raw comparison is used, since the
        // shift keeps order. Otherwise the millisecond value ranks farther from zero: larger for
        // positives, smaller for negatives.
        val compareBits = rawValue xor duration.rawValue
        if (compareBits < 0 || (compareBits.toInt() and 1) == 0) {
            return rawValue.compareTo(duration.rawValue)
        }
        val unitOrder = (rawValue.toInt() and 1) - (duration.rawValue.toInt() and 1)
        return if (rawValue < 0) -unitOrder else unitOrder
    }

    companion object {
        val INFINITE: Long = MelodyUiUtils.toInlineLong(4611686018427387903L)
        val NEG_INFINITE: Long = MelodyUiUtils.toInlineLong(-4611686018427387903L)

        fun addMixedRanges(millis: Long, nanos: Long): Long {
            // For example, millis 2 and nanos 1_500_000 give extra 1 and total 3, with 500_000
            // left over. The result is (500_000 + 3_000_000) shl 1 = 7_000_000, a nanosecond raw
            // value of 3.5 ms.
            val extraMillis = nanos / 1_000_000L
            val totalMillis = millis + extraMillis
            return if (totalMillis !in -4611686018426L..4611686018426L) {
                MelodyUiUtils.toInlineLong(RangeUtils.clampMillis(totalMillis))
            } else {
                ((nanos - extraMillis * 1_000_000L) + (totalMillis * 1_000_000L)) shl 1
            }
        }

        fun isInfiniteValue(value: Long): Boolean {
            // Only exact matches with the two stored infinities count.
            return value == this.INFINITE || value == this.NEG_INFINITE
        }

        fun plus(first: Long, second: Long): Long {
            if (isInfiniteValue(first)) {
                // Infinity plus a finite value, or plus an infinity of the same sign, returns the
                // first operand; opposite signs throw.
                if (!isInfiniteValue(second) || (first xor second) >= 0) {
                    return first
                }
                throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
            }
            if (isInfiniteValue(second)) {
                return second
            }
            val firstUnitFlag = first.toInt() and 1
            return if (firstUnitFlag == (second.toInt() and 1)) {
                // An arithmetic shift removes the unit flag and keeps the sign.
                val sum = (first shr 1) + (second shr 1)
                if (firstUnitFlag == 0) {
                    // A nanosecond sum outside this range is turned into milliseconds by integer
                    // division, which truncates toward zero.
                    if (sum !in -4611686018426999999L..4611686018426999999L) {
                        MelodyUiUtils.toInlineLong(sum / 1000000)
                    } else {
                        sum shl 1
                    }
                } else if (sum !in -4611686018426L..4611686018426L) {
                    MelodyUiUtils.toInlineLong(RangeUtils.clampMillis(sum))
                } else {
                    (sum * 1000000) shl 1
                }
            } else if (firstUnitFlag == 1) {
                // addMixedRanges expects milliseconds first, so the operands are swapped when the
                // first operand holds nanoseconds.
                addMixedRanges(first shr 1, second shr 1)
            } else {
                addMixedRanges(second shr 1, first shr 1)
            }
        }

        fun inUnit(value: Long, unit: PlayToneStateMachine): Long {
            // Infinities map to Long.MAX_VALUE and Long.MIN_VALUE instead of being converted.
            return if (value == INFINITE) Long.MAX_VALUE
            else if (value == NEG_INFINITE) Long.MIN_VALUE
            else c_2.m((value shr 1), (if (value.toInt() and 1 == 0) PlayToneStateMachine.NANOSECONDS else PlayToneStateMachine.MILLISECONDS), unit)
        }
    }
}
