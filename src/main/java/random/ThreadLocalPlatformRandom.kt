/*
 * Supplies PlatformRandom's generator from a RandomThreadLocal, looked up again on every access.
 */
package random

import java.util.Random

internal class ThreadLocalPlatformRandom(): PlatformRandom() {

    private val localRandom : RandomThreadLocal = RandomThreadLocal()

    override val impl : Random
        get() = localRandom.get() as Random
}
