package app.coroutines

import app.context.CoroutineContext
import app.core.Sendable

/**
 * A scope which delegates to a context.
 */
public class ContextScope(context: CoroutineContext) : Sendable {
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
