/*
 * Random source whose shared Default instance picks a backend once and forwards every call to it.
 * nextLong(from, until) builds a uniform value in [from, until) from subclasses' raw bits, ints
 * and longs.
 */
package random

import app.util.random.RandomProvider
import platform.PlatformInfo
import java.io.Serializable

sealed class RandomBase {
    companion object Default : RandomBase(), Serializable {
        /**
         * The backend is chosen once at class initialization: RandomProvider when sdkInt is
         * unknown or at least 34, otherwise ThreadLocalPlatformRandom.
         */
        private val Implementation = if (
            PlatformInfo.SdkVersion.sdkInt == null || PlatformInfo.SdkVersion.sdkInt!! >= 34
        ) {
            RandomProvider()
        } else {
            ThreadLocalPlatformRandom()
        }

        override fun nextBits(bitCount: Int): Int = Implementation.nextBits(bitCount)
        override fun nextInt(): Int = Implementation.nextInt()
        override fun nextLong(): Long = Implementation.nextLong()
        override fun nextLong(from: Long, until: Long): Long = Implementation.nextLong(from, until)
    }

    abstract fun nextBits(bitCount: Int): Int

    open fun nextLong(from: Long, until: Long): Long {
        require(until > from) { "Random range is empty: [$from, $until)." }

        val n = until - from
        if (n > 0) {
            @Suppress("UNUSED_VALUE")
            var bits: Long = 0
            var v: Long = 0

            // For a power-of-two range, take exactly log2(n) bits with no rejection. For example,
            // n = 8 gives bitCount 3 and a result from from to from+7.
            if ((-n and n) == n) {
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()

                when {
                    nLow != 0 -> {
                        val bitCount = 31 - Integer.numberOfLeadingZeros(nLow)
                        bits = nextBits(bitCount).toLong() and 0xFFFFFFFFL
                        return (from + bits)
                    }
                    // Here n is 2^k with k > 32. For example, n = 2^40 gives nHigh = 256, so 8
                    // high bits are joined with 32 low bits.
                    nHigh != 1 -> {
                        val bitCount = 31 - Integer.numberOfLeadingZeros(nHigh)
                        val hi: Int = nextBits(bitCount)
                        val lo = nextInt()
                        bits = (hi.toLong() shl 32) + (lo.toLong() and 0xFFFFFFFFL)
                        return (from + bits)
                    }
                    else -> {
                        bits = nextInt().toLong() and 0xFFFFFFFFL
                        return (from + bits)
                    }
                }
            } else {
                // For other ranges, draw 63 non-negative bits and reject any draw where bits - v +
                // (n - 1) overflows. Such draws fall in the last incomplete multiple of n and
                // would bias the remainder.
                do {
                    val bitsRaw: Long = nextLong()

                    bits = bitsRaw.ushr(1)
                    v = bits.rem(n)
                } while ((bits - v + (n - 1)) < 0)
                return (from + v)
            }
        } else {
            // Here n overflowed, so the range is wider than Long.MAX_VALUE; draw whole longs until
            // one falls inside it.
            var bits: Long
            do {
                bits = nextLong()
            } while (!(from <= bits && bits < until))
            return bits
        }
    }

    abstract fun nextInt() : Int
    abstract fun nextLong(): Long
}
