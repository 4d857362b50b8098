package app.coroutines

import app.context.CoroutineContext
import app.core.ContextElement

/**
 * slots and selectors are parallel arrays of the same size. index starts at zero.
 */
public class SlotArray(size: Int, @JvmField public val context: CoroutineContext) {
    @JvmField public val slots: Array<Any?> = arrayOfNulls(size)
    @JvmField public val selectors: Array<ContextElement<Any>?> = arrayOfNulls(size)
    @JvmField public var index: Int = 0
}
