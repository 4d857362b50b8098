/*
 * Adapts a subclass-supplied java.util.Random to RandomBase. nextBits keeps the top bitCount bits
 * and gives 0 for bitCount 0.
 */
package random

import java.util.Random

internal abstract class PlatformRandom : RandomBase() {

    abstract val impl : Random

    final override fun nextBits(bitCount: Int) =
        (impl.nextInt().ushr(32 - bitCount)) and (-bitCount shr 31)

    final override fun nextInt() = impl.nextInt()

    final override fun nextLong() = impl.nextLong()

}
