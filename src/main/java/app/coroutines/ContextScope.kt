package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * A scope which delegates to a context.
 */
public class ContextScope(context: CoroutineContext) : CoroutineScope {
    @JvmField public val _context: CoroutineContext = context
    /**
     * Always returns the context given at construction.
     */
    override val coroutineContext: CoroutineContext get() = _context
    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String = "CoroutineScope(coroutineContext=$_context)"
}
