/*
 * Measures the time elapsed since a mark taken relative to MonotonicClock.startNanos and returns
 * it as a raw Duration long. elapsedSince handles an infinite mark and a subtraction overflow;
 * otherwise it converts the nanosecond difference directly.
 */
package time

import app.ui.attrs3.MelodyUiUtils
import com.google.android.play.core.appupdate.c_2

@JvmInline
value class MonotonicTimeSource(private val reading: Long) : Comparable<MonotonicTimeSource> {

    override fun compareTo(other: MonotonicTimeSource): Int {
        return reading.compareTo(other.reading)
    }

    companion object {
        fun elapsedSince(since: Long): Long {
            // The mark must use the same origin, or the difference is meaningless.
            val now = System.nanoTime() - MonotonicClock.startNanos
            val unit = PlayToneStateMachine.NANOSECONDS
            // A reading of Long.MAX_VALUE or Long.MIN_VALUE stands for an infinitely distant mark
            if (((since - 1L) or 1L) == Long.MAX_VALUE) {
                val infinite = if (since < 0L) Duration.NEG_INFINITE else Duration.INFINITE
                // Returns the negated infinity, so a Long.MIN_VALUE mark gives positive infinity
                // and a Long.MAX_VALUE mark gives negative infinity.
                return ((-(infinite shr 1)) shl 1) + (infinite.toInt() and 1)
            }
            val elapsed = now - since
            // The subtraction overflowed
            if (((elapsed xor now) and (elapsed xor since).inv()) < 0L) {
                val millisUnit = PlayToneStateMachine.MILLISECONDS
                if (unit.compareTo(millisUnit) < 0) {
                    val unitsPerMilli = c_2.m(1L, millisUnit, unit)
                    // Splits both readings into whole milliseconds and a remainder so that neither
                    // difference overflows; Duration.plus then merges them.
                    val millisDiff = now / unitsPerMilli - since / unitsPerMilli
                    val remainderDiff = now % unitsPerMilli - since % unitsPerMilli
                    return Duration.plus(MelodyUiUtils.toDuration(millisDiff, millisUnit), MelodyUiUtils.toDuration(remainderDiff, unit))
                }
                // Otherwise an overflowed difference becomes an infinity, taking its sign from the
                // wrapped result.
                val infinite = if (elapsed < 0L) Duration.NEG_INFINITE else Duration.INFINITE
                return ((-(infinite shr 1)) shl 1) + (infinite.toInt() and 1)
            }
            return MelodyUiUtils.toDuration(elapsed, unit)
        }
    }
}
