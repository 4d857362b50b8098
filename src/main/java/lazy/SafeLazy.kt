/*
 * Implements Lazy by running initializer on the first read of value, caching the result and
 * clearing the initializer. A sentinel marks the unset state, so a null result is cached too.
 */
package lazy

import java.io.Serializable

class SafeLazy<T> : Lazy<T>, Serializable {
    @JvmField
    var initializer: (() -> T)? = null
    @JvmField
    var cachedValue: Any? = PersonalDressDetailFragment.UNINITIALIZED_VALUE

    override val value: T
        get() {
            if (cachedValue === PersonalDressDetailFragment.UNINITIALIZED_VALUE) {
                // Throws if initializer was never set.
                cachedValue = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return cachedValue as T
        }

    override fun isInitialized(): Boolean = cachedValue !== PersonalDressDetailFragment.UNINITIALIZED_VALUE

    override fun toString(): String =
        if (cachedValue !== PersonalDressDetailFragment.UNINITIALIZED_VALUE) value.toString()
        else "Lazy value not initialized yet."
}
