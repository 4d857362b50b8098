/*
 * Records System.nanoTime() once, on first use, as the origin for monotonic readings.
 */
package time

object MonotonicClock {
    @JvmField
    val startNanos: Long = System.nanoTime()
}
