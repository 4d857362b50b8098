/*
 * Two parallel arrays of one size, for values and their ThreadContextElement, with a cursor index
 * starting at 0.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

public class SlotArray(size: Int, @JvmField public val context: CoroutineContext) {
    @JvmField public val slots: Array<Any?> = arrayOfNulls(size)
    @JvmField public val selectors: Array<ThreadContextElement<Any>?> = arrayOfNulls(size)
    @JvmField public var index: Int = 0
}
