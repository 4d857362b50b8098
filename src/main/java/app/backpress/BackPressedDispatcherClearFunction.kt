/*
 * Wraps a call on the target it was constructed with as a no-argument function.
 */
package app.backpress

import kotlin.jvm.functions.Function0

class BackPressedDispatcherClearFunction : Da.k_2, Function0<Unit> {
    /**
     * All six arguments are passed to the superclass unchanged.
     */
    constructor(arity: Int, receiver: Any?, owner: Class<*>?, name: String?, signature: String?, flags: Int) : super(arity, receiver, owner, name, signature, flags) {}

    override fun invoke() {
        (b as BackPressedDispatcher).f()
    }
}
