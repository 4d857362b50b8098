/*
 * Provides the main dispatcher factory list, holding one DefaultDispatcherFactory; any throwable
 * while building it is rethrown as ServiceConfigurationError with the same message and cause.
 */
package app.coroutines

import app.core.DispatcherFactory
import app.lifecycle.DefaultDispatcherFactory
import java.util.ServiceConfigurationError

// Main dispatcher factories, collected once at class initialization
@JvmField
internal val mainDispatchers: List<DispatcherFactory> = run {
    val iterator = try {
        arrayOf<DispatcherFactory>(DefaultDispatcherFactory()).asList().iterator()
    } catch (t: Throwable) {
        throw ServiceConfigurationError(t.message, t)
    }
    iterator.asSequence().toList()
}
